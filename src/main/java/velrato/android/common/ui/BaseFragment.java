package velrato.android.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import velrato.android.common.structure.presentation.navigation.Navigator;

/**
 * Base of the app's fragments: holds the parameters it was opened with and navigates to others.
 */
public class BaseFragment extends Fragment {

    public Bundle parameters;

    public final Navigator fragmentNavigator = new Navigator(this);
}
