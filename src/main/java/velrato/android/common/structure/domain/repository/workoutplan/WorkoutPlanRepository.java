/*
 * Loads a workout plan row by id from the local database and emits it through an RxJava
 * Observable. The query runs only when a subscriber subscribes, and it runs on that subscriber's
 * thread.
 */
package velrato.android.common.structure.domain.repository.workoutplan;

import android.database.Cursor;

import java.util.concurrent.Callable;

import rx.Observable;
import velrato.android.common.structure.domain.model.workoutplan.WorkoutPlan;
import velrato.android.virtuagym.db.Database;

/**
 * Reads workout plans from the local database.
 */
public class WorkoutPlanRepository {

    private final Database database;

    public WorkoutPlanRepository(Database database) {
        this.database = database;
    }

    /**
     * Emits the workout plan with the id, or null when the database has none.
     */
    public Observable<WorkoutPlan> findById(final long id) {
        // fromCallable defers the query until subscription, so each subscription queries the
        // database again.
        return Observable.fromCallable(new Callable<WorkoutPlan>() {
            @Override
            public WorkoutPlan call() {
                Cursor cursor = database.getReadableDatabase().rawQuery(
                        "SELECT id FROM workout_plan WHERE id = ?", new String[]{String.valueOf(id)});
                try {
                    // An empty result, with no row for this id, emits null rather than an error.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    WorkoutPlan plan = new WorkoutPlan();
                    // Only the id column is selected, so column 0 holds the plan's id.
                    plan.id = cursor.getLong(0);
                    return plan;
                } finally {
                    cursor.close();
                }
            }
        });
    }
}
