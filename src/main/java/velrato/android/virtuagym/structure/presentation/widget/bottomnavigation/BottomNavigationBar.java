/*
 * Extends AHBottomNavigation only with the three standard view constructors and the Page
 * interface. BottomNavigationController uses Page to set a tab page's action bar title and to send
 * the page back to its first page when its tab is selected again.
 */
package velrato.android.virtuagym.structure.presentation.widget.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

/**
 * The home screen's bottom bar of tabs.
 */
public class BottomNavigationBar extends AHBottomNavigation {

    /**
     * A page shown for one of the bar's tabs.
     */
    public interface Page {

        void animateFromResource(int id);

        void animateFromResourceAlt(int id);

        void setActionBarTitle(String title);

        /**
         * BottomNavigationController calls this when a tab is tapped while it is already selected.
         */
        void resetToFirstPage();

        void refreshFirstPage();
    }

    public BottomNavigationBar(Context context) {
        super(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
