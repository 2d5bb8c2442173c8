/*
 * TextView styled as a tooltip bubble, with the same padding on every side, a solid background, a
 * text color and the given text. Position tells Analytics whether to place it above its anchor or
 * to the right of it.
 */
package velrato.android.virtuagym.structure.presentation.widget.tooltip.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * The bubble that shows a tooltip's text.
 */
public class TooltipView extends TextView {

    /**
     * Where the bubble sits next to its anchor.
     */
    public enum Position {
        TOP,
        RIGHT
    }

    public TooltipView(Context context, String text) {
        super(context);
        // getDimensionPixelSize rounds the dimension to whole pixels, which setPadding needs.
        int padding = getResources().getDimensionPixelSize(R.dimen.home_tooltip_padding);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ContextCompat.getColor(context, R.color.home_tooltip_background));
        setTextColor(ContextCompat.getColor(context, R.color.home_tooltip_text));
        setText(text);
    }
}
