/*
 * Builds deferred writes to the local database. scheduleSleep adds a scheduled_sleep row.
 * scheduleActivity adds a scheduled_activity row and emits its row id. ActivityListener is a
 * function from that id to an observable, so it fits flatMap; it marks the row done with the day's
 * figures. Nothing is written until an observable is subscribed, so chaining scheduleActivity into
 * ActivityListener makes the insert run before the update.
 */
package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import android.content.ContentValues;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.ActivityForDay;

/**
 * Puts a synced day's sleep and activity on the user's schedule in the local database, when the
 * returned observables are subscribed.
 */
public class SyncScheduler {

    public Observable<Void> scheduleSleep(final int minutes, final Timestamp day) {
        // fromCallable runs the insert only on subscription, and again on each subscription, so
        // subscribing twice adds two rows.
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                ContentValues values = new ContentValues();
                values.put("day", day.millis());
                values.put("minutes", minutes);
                // A failed insert throws instead of returning -1, and fromCallable passes that
                // exception to the subscriber as onError.
                Virtuagym.database.getWritableDatabase().insertOrThrow("scheduled_sleep", null, values);
                return null;
            }
        });
    }

    /**
     * Emits the id of the scheduled activity.
     */
    public Observable<Long> scheduleActivity(final long definitionId, final Timestamp day) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                ContentValues values = new ContentValues();
                values.put("definition_id", definitionId);
                values.put("day", day.millis());
                // The row id returned here is what ActivityListener later receives as
                // scheduledActivityId.
                return Virtuagym.database.getWritableDatabase().insertOrThrow("scheduled_activity", null, values);
            }
        });
    }

    /**
     * Completes the scheduled activity with the day's figures.
     */
    public final class ActivityListener implements Func1<Long, Observable<Void>> {
        private final ActivityForDay day;

        public ActivityListener(ActivityForDay day) {
            this.day = day;
        }

        @Override
        public Observable<Void> call(Long scheduledActivityId) {
            ContentValues values = new ContentValues();
            values.put("done", 1);
            values.put("steps", day.steps);
            values.put("distance", day.distance);
            values.put("kcal", day.calories);
            values.put("active_minutes", day.activeMinutes);
            // Only the row with that _id changes; if no row matches, nothing is updated and no
            // error is raised.
            Virtuagym.database.getWritableDatabase().update("scheduled_activity", values, "_id = ?",
                    new String[]{String.valueOf(scheduledActivityId)});
            // The update has already run when call was invoked, before anyone subscribes to this
            // observable, which just emits one null and completes.
            return Observable.just(null);
        }
    }
}
