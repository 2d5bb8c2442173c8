/*
 * Stores data points as rows of metric, value and epoch-millisecond timestamp. insert wraps one
 * point in a list and reuses insertAll, whose deferred callable does every write when subscribed
 * and emits null on success.
 */
package velrato.android.common.structure.domain.db.datapoint;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import velrato.android.common.structure.domain.model.datapoint.DataPoint;
import velrato.android.virtuagym.Virtuagym;

/**
 * Writes data points to the local database's datapoint table, in one transaction per batch, when
 * the returned observable is subscribed.
 */
public class DataPointBatcher {

    public static final String TABLE = "datapoint";

    public static Observable<Void> insert(DataPoint dataPoint) {
        return insertAll(Collections.singletonList(dataPoint));
    }

    public static Observable<Void> insertAll(final List<DataPoint> dataPoints) {
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                SQLiteDatabase db = Virtuagym.database.getWritableDatabase();
                // One transaction per call: either every row of the list is stored, or none is.
                db.beginTransaction();
                try {
                    for (DataPoint dataPoint : dataPoints) {
                        ContentValues values = new ContentValues();
                        values.put("metric", dataPoint.metric);
                        values.put("value", dataPoint.value);
                        values.put("timestamp", dataPoint.date.millis());
                        // insertOrThrow turns a failed row into an exception. That skips
                        // setTransactionSuccessful, so endTransaction rolls the whole batch back
                        // and the observable errors.
                        db.insertOrThrow(TABLE, null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // A Void observable can only emit null.
                return null;
            }
        });
    }
}
