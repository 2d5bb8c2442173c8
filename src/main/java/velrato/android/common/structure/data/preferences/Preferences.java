/*
 * Wraps one private SharedPreferences file and reads typed values with defaults chosen by the
 * caller. The named getters fix both key and default for three switches, so tracking and the club
 * schedule count as on, and club colours as off, until another value is stored.
 */
package velrato.android.common.structure.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and feature switches.
 */
public class Preferences {

    public static final String NAME = "app_preferences";
    public static final String TRACKING_ENABLED = "tracking.enabled";
    public static final String USE_CLUB_COLORS = "club.use_colors";
    public static final String CLUB_SCHEDULE = "club.has_schedule";

    private final SharedPreferences preferences;

    public Preferences(Context context) {
        // The file name is fixed, so every instance built from any context reads the same stored
        // values.
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean isTrackingEnabled() {
        return preferences.getBoolean(TRACKING_ENABLED, true);
    }

    public boolean useClubColors() {
        return preferences.getBoolean(USE_CLUB_COLORS, false);
    }

    public boolean hasClubSchedule() {
        return preferences.getBoolean(CLUB_SCHEDULE, true);
    }
}
