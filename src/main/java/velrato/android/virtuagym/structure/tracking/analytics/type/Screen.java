/*
 * Names the four screens that analytics can tag an event with.
 */
package velrato.android.virtuagym.structure.tracking.analytics.type;

/**
 * The tracked screens.
 */
public enum Screen {
    HOME,
    STREAM,
    NOTIFICATION_CENTER,
    GROUP_OVERVIEW
}
