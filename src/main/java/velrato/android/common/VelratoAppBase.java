package velrato.android.common;

import android.app.Application;

import velrato.android.common.structure.data.preferences.Preferences;
import velrato.android.common.structure.domain.user.UserDetails;

/**
 * Base of the app class: holds the app-wide state that shared code reads statically.
 */
public class VelratoAppBase extends Application {

    public static Preferences prefs;
    public static UserDetails userDetails;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new Preferences(this);
        userDetails = new UserDetails(this);
    }
}
