/*
 * Opens the food screen as a PlainScreenActivity, labelled with the home_fab_food string.
 */
package velrato.android.virtuagym.structure.domain.food;

import android.content.Context;

import velrato.android.common.ui.BaseActivity;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.PlainScreenActivity;

/**
 * Opens the food diary, a plain screen here.
 */
public final class FoodLauncher {

    /**
     * Private, so the class is only used through its static method.
     */
    private FoodLauncher() {
    }

    /**
     * The context only builds the intent; the given activity is the one that starts it.
     */
    public static void open(Context context, BaseActivity activity) {
        activity.startActivity(PlainScreenActivity.createIntent(context, PlainScreenActivity.class, R.string.home_fab_food));
    }
}
