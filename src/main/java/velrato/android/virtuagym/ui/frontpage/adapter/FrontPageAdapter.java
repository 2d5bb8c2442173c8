/*
 * Builds a view pager with one fragment page per navigation item and a bottom bar with one tab per
 * item. It then links the two through a BottomNavigationController, which gets the items, the
 * pager, the page listener and the list of created pages. Page fragments come from the listener on
 * demand, and the pages list fills in as the pager instantiates them. setup must run before
 * setUnreadNotificationCount, which uses the bar it stores.
 */
package velrato.android.virtuagym.ui.frontpage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.BottomNavigationBar;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.controller.BottomNavigationController;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavigationItem;

/**
 * Joins the home screen's bottom bar and pager: one tab and one page per item.
 */
public class FrontPageAdapter {

    /**
     * The index of the notifications tab, which shows the unread badge.
     */
    public static final int NOTIFICATIONS_TAB = 2;

    public FragmentPagerAdapter pagerAdapter;
    private BottomNavigationBar bottomNavigation;

    public void setup(List<BottomNavigationItem> items, BottomNavigationBar bottomNavigation, AHBottomNavigationViewPager pager,
                      final BottomNavigationController.PageListener listener, FragmentManager fragmentManager) {
        this.bottomNavigation = bottomNavigation;
        final int count = items.size();
        // Pre-filled with count nulls so pages.set(position, ...) works for any tab index; a slot
        // stays null until the pager instantiates that page.
        final List<Fragment> pages = new ArrayList<>(Collections.<Fragment>nCopies(count, null));
        pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return listener.getPageFragment(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem returns either a fragment the FragmentManager already
                // holds or a new one from getItem, so recording the result here catches both
                // cases.
                Fragment page = (Fragment) super.instantiateItem(container, position);
                pages.set(position, page);
                return page;
            }

            @Override
            public int getCount() {
                return count;
            }
        };
        // Every page is kept, so the pager holds one child per tab.
        pager.setOffscreenPageLimit(count);
        pager.setPagingEnabled(false);
        pager.setAdapter(pagerAdapter);

        // Clears earlier tabs, so a second setup does not add duplicates.
        bottomNavigation.removeAllItems();
        for (BottomNavigationItem item : items) {
            bottomNavigation.addItem(new AHBottomNavigationItem(item.title, item.icon));
        }
        bottomNavigation.setOnTabSelectedListener(new BottomNavigationController(items, pager, listener, pages));
    }

    public void setUnreadNotificationCount(int count) {
        // A count of 3 shows "3"; a count of 0 or below passes an empty text.
        bottomNavigation.setNotification(count > 0 ? String.valueOf(count) : "", NOTIFICATIONS_TAB);
    }
}
