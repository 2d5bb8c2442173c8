package velrato.android.common.structure.presentation.navigation;

/**
 * Navigates between the app's screens.
 */
public class Navigator {
}
