/*
 * Defers a built query until subscription, then runs it with its bound arguments on the readable
 * database of the app's static database field and emits the open cursor, which the subscriber must
 * close, for example through CursorMapperFunction.
 */
package velrato.android.common.structure.data.db.operation;

import android.database.Cursor;

import java.util.concurrent.Callable;

import rx.Observable;
import velrato.android.common.structure.data.db.QueryBuilder;
import velrato.android.virtuagym.Virtuagym;

/**
 * Runs a query on the app's database when subscribed and emits its cursor.
 */
public class SelectOperation {

    private final QueryBuilder.Query query;

    public SelectOperation(QueryBuilder.Query query) {
        this.query = query;
    }

    public Observable<Cursor> execute() {
        return Observable.fromCallable(new Callable<Cursor>() {
            @Override
            public Cursor call() {
                return Virtuagym.database.getReadableDatabase().rawQuery(query.sql, query.args);
            }
        });
    }
}
