package velrato.android.virtuagym.ui;

import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * A group's page. A plain page here.
 */
public class GroupFragment extends PlainPageFragment {

    public GroupFragment() {
        super(R.string.home_title_group);
    }
}
