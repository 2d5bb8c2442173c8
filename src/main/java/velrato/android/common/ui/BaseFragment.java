package velrato.android.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: holds the parameters it was opened with and navigates to others.
 */
public class BaseFragment extends Fragment {

    public Bundle parameters;

    public final Navigator fragmentNavigator = new Navigator();

    /**
     * Opens fragments in the hosting BaseActivity.
     */
    public final class Navigator {

        public void navigateTo(Class<? extends Fragment> fragmentClass, Bundle parameters, boolean addToBackStack, boolean animate) {
            ((BaseActivity) getActivity()).showFragment(fragmentClass, parameters, addToBackStack, animate);
        }
    }
}
