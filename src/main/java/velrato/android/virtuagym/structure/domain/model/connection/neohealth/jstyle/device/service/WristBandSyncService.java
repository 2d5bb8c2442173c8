/*
 * Android service that builds on NeoHealthSyncService and takes its AppComponent from the
 * Virtuagym application.
 */
package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.injection.component.AppComponent;

/**
 * The sync service the manifest registers, injected by the app's component.
 */
public final class WristBandSyncService extends NeoHealthSyncService {

    private AppComponent component;

    @Override
    public void onCreate() {
        // The component is fetched before super.onCreate, so getComponent already returns it while
        // the parent's onCreate runs.
        initComponent();
        super.onCreate();
    }

    @Override
    public void initComponent() {
        component = ((Virtuagym) getApplication()).getComponent();
    }

    @Override
    public AppComponent getComponent() {
        return component;
    }
}
