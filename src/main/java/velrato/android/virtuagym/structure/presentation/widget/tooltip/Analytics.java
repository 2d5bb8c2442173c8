/*
 * Keeps at most one tooltip popup per group name and records seen tooltips by id in the private
 * "tooltips" preferences. showTooltips closes the group's current popup, then shows only the first
 * tooltip from the provider that is unseen and whose anchor is on screen. dismissAll closes the
 * popups of all groups. A tooltip counts as seen only after markTooltipSeen, which a tap on a
 * dismissOnClick bubble calls and outside code may also call.
 */
package velrato.android.virtuagym.structure.presentation.widget.tooltip;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import velrato.android.virtuagym.structure.domain.tooltip.Tooltip;
import velrato.android.virtuagym.structure.presentation.widget.tooltip.view.TooltipView;

/**
 * Shows the first unseen tooltip of a group beside its anchor; a seen tooltip is not shown again.
 */
public class Analytics {

    public static final String PREFERENCES = "tooltips";

    /**
     * Gives the tooltips of a screen.
     */
    public interface TooltipProvider {

        ArrayList<Tooltip> getTooltips();
    }

    private final SharedPreferences seen;
    /**
     * Open popup for each group; showing a new one replaces the group's entry.
     */
    private final Map<String, PopupWindow> shown = new HashMap<>();

    public Analytics(Context context) {
        seen = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void markTooltipSeen(String id) {
        seen.edit().putBoolean(id, true).apply();
    }

    private boolean isSeen(String id) {
        return seen.getBoolean(id, false);
    }

    public void showTooltips(TooltipProvider provider, String group) {
        // The group's earlier popup is closed first, so repeated calls never stack bubbles; if
        // nothing qualifies, the group is left with none.
        dismiss(group);
        for (final Tooltip tooltip : provider.getTooltips()) {
            // Seen tooltips and anchors that are null or not on screen are skipped, so the next
            // tooltip in the list can take their place.
            if (isSeen(tooltip.id) || tooltip.anchor == null || !tooltip.anchor.isShown()) {
                continue;
            }
            TooltipView view = new TooltipView(tooltip.anchor.getContext(), tooltip.text);
            final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (tooltip.dismissOnClick) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        markTooltipSeen(tooltip.id);
                        popup.dismiss();
                    }
                });
            }
            // Measuring with UNSPECIFIED gives the bubble's natural height, which the TOP offset
            // needs before the popup is laid out.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (tooltip.position == TooltipView.Position.TOP) {
                // showAsDropDown starts at the anchor's bottom-left corner; e.g. a 48 px anchor
                // and a 30 px bubble give yoff -78, so the bubble ends at the anchor's top.
                popup.showAsDropDown(tooltip.anchor, 0, -tooltip.anchor.getHeight() - view.getMeasuredHeight());
            } else {
                // An xoff of the anchor width and a yoff of minus its height put the bubble's
                // top-left corner at the anchor's top-right corner.
                popup.showAsDropDown(tooltip.anchor, tooltip.anchor.getWidth(), -tooltip.anchor.getHeight());
            }
            shown.put(group, popup);
            // Stops after the first tooltip shown, so a group shows one at a time.
            return;
        }
    }

    public void dismissAll() {
        // The keys are copied first because dismiss removes entries from the map, which would
        // break iteration over the live key set.
        for (String group : new ArrayList<>(shown.keySet())) {
            dismiss(group);
        }
    }

    private void dismiss(String group) {
        PopupWindow popup = shown.remove(group);
        if (popup != null) {
            popup.dismiss();
        }
    }
}
