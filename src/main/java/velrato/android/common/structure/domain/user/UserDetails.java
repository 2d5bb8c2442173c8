package velrato.android.common.structure.domain.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's stored details.
 */
public class UserDetails {

    public static final String PREFERENCES = "user_details";
    public static final String ACT_AS_CLUB_ID = "act_as_club_id";

    private final SharedPreferences preferences;

    public UserDetails(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The club the user acts for, 0 when none is stored.
     */
    public long getActAsClubId() {
        return preferences.getLong(ACT_AS_CLUB_ID, 0);
    }
}
