/*
 * Hosts SocialUpdateDetailFragment and passes the launch intent's extras on as its arguments.
 */
package velrato.android.virtuagym.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import velrato.android.common.ui.BaseActivity;

/**
 * Shows one update in a SocialUpdateDetailFragment, given the intent's extras.
 */
public class SocialUpdateDetailActivity extends BaseActivity {

    /**
     * Every entry of bundle becomes an extra of the intent.
     */
    public static Intent createIntent(Context context, Bundle bundle) {
        return new Intent(context, SocialUpdateDetailActivity.class).putExtras(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, when the fragment manager restores the existing fragment, so a
        // second copy is not added.
        if (savedInstanceState == null) {
            showFragment(SocialUpdateDetailFragment.class, getIntent().getExtras(), false, false);
        }
    }
}
