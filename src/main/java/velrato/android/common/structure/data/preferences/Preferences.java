package velrato.android.common.structure.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and feature switches.
 */
public class Preferences {

    public static final String NAME = "app_preferences";

    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
