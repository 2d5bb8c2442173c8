package velrato.android.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: shows fragments in its content container.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Replaces the shown fragment with a new instance of the class, given the parameters.
     */
    public void showFragment(Class<? extends Fragment> fragmentClass, Bundle parameters, boolean addToBackStack, boolean animate) {
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), parameters);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).parameters = parameters;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(android.R.id.content, fragment, fragmentClass.getName());
        if (addToBackStack) {
            transaction.addToBackStack(fragmentClass.getName());
        }
        transaction.commit();
    }
}
