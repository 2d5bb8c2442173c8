package velrato.android.common.structure.domain;

import javax.inject.Inject;

import velrato.android.common.VelratoAppBase;

/**
 * The user's own settings, read from the stored preferences.
 */
public class UserSettings {

    public static final String MAX_HEART_RATE = "user.max_heart_rate";
    public static final int DEFAULT_MAX_HEART_RATE = 190;
    public static final String CARD_TYPE = "user.card_type";
    public static final int DEFAULT_CARD_TYPE = 0;

    @Inject
    public UserSettings() {
    }

    public static int getMaxHeartRate() {
        return VelratoAppBase.prefs.getInt(MAX_HEART_RATE, DEFAULT_MAX_HEART_RATE);
    }

    /**
     * The kind of cards the user's update streams are loaded as.
     */
    public int getCardType() {
        return VelratoAppBase.prefs.getInt(CARD_TYPE, DEFAULT_CARD_TYPE);
    }
}
