package velrato.android.virtuagym.ui.profile;

import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.PlainPageFragment;

/**
 * A user's profile. A plain page here.
 */
public class UserProfile extends PlainPageFragment {

    public UserProfile() {
        super(R.string.home_title_profile);
    }
}
