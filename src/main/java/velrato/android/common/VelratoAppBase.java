package velrato.android.common;

import android.app.Application;

import velrato.android.common.structure.data.preferences.Preferences;
import velrato.android.common.structure.data.tracking.Tracker;
import velrato.android.common.structure.domain.user.UserDetails;

/**
 * Base of the app class: holds the app-wide state that shared code reads statically.
 */
public class VelratoAppBase extends Application {

    public static Preferences prefs;
    public static Tracker tracker;
    public static UserDetails userDetails;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new Preferences(this);
        tracker = new Tracker();
        userDetails = new UserDetails(this);
    }
}
