package velrato.android.virtuagym.injection.component;

import android.app.Application;

/**
 * The app's component, written by hand: joins the Dagger factories and members injectors of the
 * classes it injects.
 */
public final class AppComponentImpl implements AppComponent {

    private final Application application;

    public AppComponentImpl(Application application) {
        this.application = application;
    }
}
