package velrato.android.virtuagym;

import android.app.Activity;

import velrato.android.common.VelratoAppBase;
import velrato.android.common.structure.domain.branding.ColorProvider;
import velrato.android.common.structure.domain.UserSettings;
import velrato.android.virtuagym.db.Database;
import velrato.android.virtuagym.injection.component.AppComponent;
import velrato.android.virtuagym.injection.component.AppComponentImpl;
import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * The app class: builds the injection component and opens the local database.
 */
public class Virtuagym extends VelratoAppBase {

    public static Database database;
    public static UserSettings settings;

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new Database(this);
        settings = new UserSettings();
        component = new AppComponentImpl(this);
    }

    /**
     * Whether the app offers workouts: the "feature.enable_workouts" preference, on by default.
     */
    public static boolean hasWorkouts() {
        return prefs.getBoolean("feature.enable_workouts", true);
    }

    /**
     * The primary colour: the club's when the club colours are used, else the app's own.
     */
    public static int getPrimaryColor(Activity activity) {
        ColorProvider colors = new ColorProvider(activity);
        return prefs.useClubColors() ? colors.getPrimaryColor() : activity.getResources().getColor(R.color.home_primary);
    }

    public AppComponent getComponent() {
        return component;
    }
}
