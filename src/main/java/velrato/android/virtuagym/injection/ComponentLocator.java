/*
 * Reaches the AppComponent held by the Virtuagym application object from any view or activity.
 */
package velrato.android.virtuagym.injection;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.injection.component.AppComponent;

/**
 * Finds the app's injection component from a view or an activity.
 */
public final class ComponentLocator {

    private ComponentLocator() {
    }

    public static AppComponent forView(View view) {
        return fromContext(view.getContext());
    }

    public static AppComponent forActivity(Activity activity) {
        return fromContext(activity);
    }

    /**
     * Any context works because the application context is used; the cast throws if the
     * application is not a Virtuagym.
     */
    private static AppComponent fromContext(Context context) {
        return ((Virtuagym) context.getApplicationContext()).getComponent();
    }
}
