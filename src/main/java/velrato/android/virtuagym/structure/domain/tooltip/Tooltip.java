/*
 * Holds one tooltip: its id, text, anchor view, bubble position and tap behaviour.
 */
package velrato.android.virtuagym.structure.domain.tooltip;

import android.view.View;

import velrato.android.virtuagym.structure.presentation.widget.tooltip.view.TooltipView;

/**
 * A hint shown once beside a view of the screen.
 */
public class Tooltip {

    /**
     * Key under which Analytics stores the seen flag, so equal ids share one flag.
     */
    public final String id;
    public final String text;
    public final View anchor;
    public final TooltipView.Position position;
    /**
     * When true, a tap on the bubble marks the tooltip seen and closes it.
     */
    public final boolean dismissOnClick;

    public Tooltip(String id, String text, View anchor, TooltipView.Position position, boolean dismissOnClick) {
        this.id = id;
        this.text = text;
        this.anchor = anchor;
        this.position = position;
        this.dismissOnClick = dismissOnClick;
    }
}
