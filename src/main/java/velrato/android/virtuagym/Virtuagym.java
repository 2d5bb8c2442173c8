package velrato.android.virtuagym;

import velrato.android.common.VelratoAppBase;
import velrato.android.common.structure.domain.UserSettings;
import velrato.android.virtuagym.db.Database;
import velrato.android.virtuagym.injection.component.AppComponent;
import velrato.android.virtuagym.injection.component.AppComponentImpl;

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

    public AppComponent getComponent() {
        return component;
    }
}
