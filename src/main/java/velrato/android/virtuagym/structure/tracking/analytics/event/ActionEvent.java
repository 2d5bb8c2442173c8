/*
 * Pairs an Action with a label; toString gives "action", the action and the label joined by
 * spaces, with "null" for a missing part.
 */
package velrato.android.virtuagym.structure.tracking.analytics.event;

import velrato.android.virtuagym.structure.tracking.analytics.type.Action;

/**
 * The user did an action, with its label.
 */
public class ActionEvent {

    public final Action action;
    public final String label;

    public ActionEvent(Action action, String label) {
        this.action = action;
        this.label = label;
    }

    @Override
    public String toString() {
        return "action " + action + " " + label;
    }
}
