package velrato.android.virtuagym.structure.presentation.screen.workout.overview.view;

import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.PlainPageFragment;

/**
 * The workouts of the selected day. A plain page here.
 */
public class WorkoutOverviewFragment extends PlainPageFragment {

    public WorkoutOverviewFragment() {
        super(R.string.home_fab_workout);
    }
}
