package velrato.android.virtuagym.structure.tracking.analytics.type;

/**
 * The tracked actions.
 */
public enum Action {
    MENU_FAB_BUTTON,
    MENU_FAB_ITEM
}
