package velrato.android.common.structure.domain.model.workoutplan;

/**
 * A workout plan, as stored in the local database.
 */
public class WorkoutPlan {

    public long id;
}
