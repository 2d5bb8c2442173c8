/*
 * Counts the rows that a caller's raw SQL query yields from the app's readable database, and emits
 * that count through an Observable.
 */
package velrato.android.virtuagym.structure.domain.data.notification;

import android.database.Cursor;

import java.util.concurrent.Callable;

import rx.Observable;
import velrato.android.common.structure.data.db.query.RawQuery;
import velrato.android.virtuagym.Virtuagym;

/**
 * The notifications of the local notification table.
 */
public class NotificationRepository {

    /**
     * Emits the number of rows the query reads.
     */
    public Observable<Integer> count(final RawQuery query) {
        // fromCallable runs the query only when subscribed, and again on each new subscription.
        // For example, a query matching three rows emits 3, and one matching none emits 0.
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                // No selection arguments are passed, so the SQL in query.sql must be complete as
                // it stands.
                Cursor cursor = Virtuagym.database.getReadableDatabase().rawQuery(query.sql, null);
                try {
                    return cursor.getCount();
                } finally {
                    // The finally block closes the cursor whether getCount returns or throws.
                    cursor.close();
                }
            }
        });
    }
}
