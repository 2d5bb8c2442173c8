/*
 * Binds the eight views that FrontPageFragmentsHolder marks with @InjectView to its fields, and
 * clears them again later. inject looks up each id in the source through the ButterKnife Finder.
 * It uses findRequiredView, so a missing view fails with the quoted field name, and castView for
 * the five typed fields, while the three tooltip anchors stay plain View. reset nulls the same
 * eight fields, and ButterKnife.reset in onDestroyView triggers it, so the fields stay null until
 * the next inject.
 */
package velrato.android.virtuagym.ui.frontpage;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;

import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.BottomNavigationBar;

public class FrontPageFragmentsHolder$$ViewInjector<T extends FrontPageFragmentsHolder> implements ButterKnife.Injector<T> {
    /**
     * Called by ButterKnife.inject(this, rootView) in onCreateView, so source is the inflated
     * front page layout. The string passed with each id only names the field in the failure
     * message. Every id listed here must exist in that layout or binding stops at the first
     * missing one.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mPager = ((AHBottomNavigationViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'"));
        target.mCoordinatorLayout = ((CoordinatorLayout) finder.castView((View) finder.findRequiredView(source, R.id.main_content, "field 'mCoordinatorLayout'"), R.id.main_content, "field 'mCoordinatorLayout'"));
        target.mBottomNavigation = ((BottomNavigationBar) finder.castView((View) finder.findRequiredView(source, R.id.bottom_navigation, "field 'mBottomNavigation'"), R.id.bottom_navigation, "field 'mBottomNavigation'"));
        target.mToolbar = ((Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'"));
        target.mCollapsingToolbarlayout = ((CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarlayout'"), R.id.collapsing_toolbar, "field 'mCollapsingToolbarlayout'"));
        target.mUpdatesTooltipHolder = ((View) finder.findRequiredView(source, R.id.tooltip_holder_bottom_nav1, "field 'mUpdatesTooltipHolder'"));
        target.mGroupsTooltipHolder = ((View) finder.findRequiredView(source, R.id.tooltip_holder_bottom_nav3, "field 'mGroupsTooltipHolder'"));
        target.mMenuTooltipAnker = ((View) finder.findRequiredView(source, R.id.menu_tooltip_anker, "field 'mMenuTooltipAnker'"));
    }

    /**
     * Nulls the same eight fields that inject sets, in the same order. Code that runs later, such
     * as the delayed tooltip runnable or the FAB toggle listener, sees null in mBottomNavigation
     * from then on.
     */
    @Override public void reset(T target) {
        target.mPager = null;
        target.mCoordinatorLayout = null;
        target.mBottomNavigation = null;
        target.mToolbar = null;
        target.mCollapsingToolbarlayout = null;
        target.mUpdatesTooltipHolder = null;
        target.mGroupsTooltipHolder = null;
        target.mMenuTooltipAnker = null;
    }
}
