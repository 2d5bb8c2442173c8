package velrato.android.common.structure.presentation.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import velrato.android.common.ui.BaseActivity;

/**
 * Navigates from a fragment to the app's other screens, in its hosting BaseActivity.
 */
public class Navigator {

    private final Fragment fragment;

    public Navigator(Fragment fragment) {
        this.fragment = fragment;
    }

    public void navigateTo(Class<? extends Fragment> fragmentClass, Bundle parameters, boolean addToBackStack, boolean animate) {
        ((BaseActivity) fragment.getActivity()).showFragment(fragmentClass, parameters, addToBackStack, animate);
    }
}
