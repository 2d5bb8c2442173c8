package velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.controller;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.List;

import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.BottomNavigationBar;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavigationItem;

/**
 * Shows the page of a selected tab: tells the listener, gives the action bar the tab's title (through
 * a BottomNavigationBar.Page, which goes back to its first page when its tab is tapped again; a page
 * loads itself when it is first shown).
 */
public class BottomNavigationController implements AHBottomNavigation.OnTabSelectedListener {

    /**
     * Gives the page of each tab and is told which one is selected.
     */
    public interface PageListener {

        Fragment getPageFragment(int position);

        void onPageSelected(int newPageIndex);
    }

    private final List<BottomNavigationItem> items;
    private final ViewPager pager;
    private final PageListener listener;
    private final List<Fragment> pages;

    public BottomNavigationController(List<BottomNavigationItem> items, ViewPager pager, PageListener listener, List<Fragment> pages) {
        this.items = items;
        this.pager = pager;
        this.listener = listener;
        this.pages = pages;
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        pager.setCurrentItem(position, false);
        listener.onPageSelected(position);
        Fragment page = position < pages.size() ? pages.get(position) : null;
        if (page instanceof BottomNavigationBar.Page) {
            ((BottomNavigationBar.Page) page).setActionBarTitle(items.get(position).actionBarTitle);
            if (wasSelected) {
                ((BottomNavigationBar.Page) page).resetToFirstPage();
            }
        } else if (page != null) {
            ((AppCompatActivity) page.getActivity()).getSupportActionBar().setTitle(items.get(position).actionBarTitle);
        }
        return true;
    }
}
