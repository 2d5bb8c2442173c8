package velrato.android.virtuagym;

import velrato.android.common.VelratoAppBase;
import velrato.android.virtuagym.db.Database;
import velrato.android.virtuagym.injection.component.AppComponent;
import velrato.android.virtuagym.injection.component.AppComponentImpl;

/**
 * The app class: builds the injection component and opens the local database.
 */
public class Virtuagym extends VelratoAppBase {

    public static Database database;

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new Database(this);
        component = new AppComponentImpl(this);
    }

    public AppComponent getComponent() {
        return component;
    }
}
