package velrato.android.virtuagym.injection.component;

/**
 * Injects the app's classes that ask for their members; one inject method per class.
 */
public interface AppComponent {
}
