package velrato.android.virtuagym.injection.component;

import velrato.android.virtuagym.structure.presentation.screen.scanner.QrCaptureActivity;

/**
 * Injects the app's classes that ask for their members; one inject method per class.
 */
public interface AppComponent {

    void inject(QrCaptureActivity activity);
}
