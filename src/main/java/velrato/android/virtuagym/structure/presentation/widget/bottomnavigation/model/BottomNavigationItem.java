package velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model;

import android.graphics.drawable.Drawable;

/**
 * One tab of the bottom bar: its title, icon, and the action bar title of its page.
 */
public class BottomNavigationItem {

    public final String title;
    public final Drawable icon;
    public final String actionBarTitle;

    public BottomNavigationItem(String title, Drawable icon, String actionBarTitle) {
        this.title = title;
        this.icon = icon;
        this.actionBarTitle = actionBarTitle;
    }
}
