package velrato.android.virtuagym.ui;

import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * The groups tab's page. A plain page here.
 */
public class GroupGridFragment extends PlainPageFragment {

    /**
     * Set when the groups tab is selected.
     */
    public boolean selected;

    public GroupGridFragment() {
        super(R.string.search_tab_groups);
    }
}
