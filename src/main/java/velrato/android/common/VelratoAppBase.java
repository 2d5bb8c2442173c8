package velrato.android.common;

import android.app.Application;

import velrato.android.common.structure.domain.user.UserDetails;

/**
 * Base of the app class: holds the app-wide state that shared code reads statically.
 */
public class VelratoAppBase extends Application {

    public static UserDetails userDetails;

    @Override
    public void onCreate() {
        super.onCreate();
        userDetails = new UserDetails(this);
    }
}
