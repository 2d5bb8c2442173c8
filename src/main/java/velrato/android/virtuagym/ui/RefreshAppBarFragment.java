package velrato.android.virtuagym.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;

import velrato.android.common.ui.BaseFragment;

/**
 * Base of a list page under an app bar, refreshed by pulling. A subclass gives the views it has.
 */
public class RefreshAppBarFragment extends BaseFragment {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected AppBarLayout appBarController;
    /** Height in pixels kept free under the app bar when a card moves up to it. */
    protected int appBarOffset;
}
