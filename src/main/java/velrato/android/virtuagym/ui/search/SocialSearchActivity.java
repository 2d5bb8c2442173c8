/*
 * Launches a plain screen titled with the search string, carrying which kind of search was asked
 * for.
 */
package velrato.android.virtuagym.ui.search;

import android.content.Context;
import android.content.Intent;

import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.PlainScreenActivity;

/**
 * Searches the club's members or groups. A plain screen here.
 */
public class SocialSearchActivity extends PlainScreenActivity {

    /**
     * Holds SearchType.name(), e.g. "GROUPS", so a reader turns it back into the enum with
     * SearchType.valueOf.
     */
    public static final String EXTRA_SEARCH_TYPE = "search_type";

    /**
     * What is searched.
     */
    public enum SearchType {
        MEMBERS,
        GROUPS
    }

    public static Intent createIntent(Context context, SearchType searchType) {
        return createIntent(context, SocialSearchActivity.class, R.string.menu_search).putExtra(EXTRA_SEARCH_TYPE, searchType.name());
    }
}
