package velrato.android.virtuagym.ui;

import velrato.android.common.ui.BaseActivity;

/**
 * The app's main activity, with an action bar; it hosts the home screen's fragments.
 */
public class MainActivity extends BaseActivity {
}
