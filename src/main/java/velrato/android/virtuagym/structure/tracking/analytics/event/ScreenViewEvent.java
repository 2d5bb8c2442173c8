/*
 * Names the Screen that was shown; toString gives "screen " followed by the screen's string form,
 * or "null".
 */
package velrato.android.virtuagym.structure.tracking.analytics.event;

import velrato.android.virtuagym.structure.tracking.analytics.type.Screen;

/**
 * A screen was shown.
 */
public class ScreenViewEvent {

    public final Screen screen;

    public ScreenViewEvent(Screen screen) {
        this.screen = screen;
    }

    @Override
    public String toString() {
        return "screen " + screen;
    }
}
