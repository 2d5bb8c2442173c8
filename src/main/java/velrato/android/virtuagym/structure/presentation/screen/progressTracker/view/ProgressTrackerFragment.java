/*
 * Gives the progress tracker tab a plain page titled by the home_fab_progress string, which the
 * constructor passes to PlainPageFragment.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.view;

import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.PlainPageFragment;

/**
 * The progress tracker. A plain page here.
 */
public class ProgressTrackerFragment extends PlainPageFragment {

    public ProgressTrackerFragment() {
        super(R.string.home_fab_progress);
    }
}
