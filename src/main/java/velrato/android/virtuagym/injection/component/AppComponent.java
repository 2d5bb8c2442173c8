package velrato.android.virtuagym.injection.component;

import velrato.android.virtuagym.ui.SocialUpdatesFragment;

/**
 * Injects the app's classes that ask for their members; one inject method per class.
 */
public interface AppComponent {

    void inject(SocialUpdatesFragment fragment);
}
