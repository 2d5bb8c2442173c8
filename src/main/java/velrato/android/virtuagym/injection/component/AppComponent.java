package velrato.android.virtuagym.injection.component;

import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.NeoHealthSyncService;

/**
 * Injects the app's classes that ask for their members; one inject method per class.
 */
public interface AppComponent {

    void inject(NeoHealthSyncService service);
}
