/*
 * Answers which club features are on by reading boolean switches from the given Preferences. Every
 * feature counts as available until false is stored under its key.
 */
package velrato.android.common.structure.domain.model.club;

import velrato.android.common.structure.data.preferences.Preferences;

/**
 * The user's club and the features it offers, as stored in the preferences.
 */
public class Club {

    public static final String PROGRESS_TRACKER = "club.has_progress_tracker";
    public static final String NUTRITION = "club.has_nutrition";
    public static final String EXERCISES = "club.has_exercises";
    public static final String SOCIAL = "club.has_social";

    /**
     * Passed in rather than read from the app class's static field, so a Club works over any
     * Preferences instance.
     */
    private final Preferences prefs;

    public Club(Preferences prefs) {
        this.prefs = prefs;
    }

    public boolean hasProgressTracker() {
        return prefs.getBoolean(PROGRESS_TRACKER, true);
    }

    public boolean hasNutrition() {
        return prefs.getBoolean(NUTRITION, true);
    }

    public boolean hasExercises() {
        return prefs.getBoolean(EXERCISES, true);
    }

    public boolean hasSocial() {
        return prefs.getBoolean(SOCIAL, true);
    }
}
