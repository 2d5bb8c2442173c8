package velrato.android.virtuagym.cursor;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Runs a query on the local database and hands the cursor to a listener; the cursor is closed
 * when the listener returns.
 */
public final class CursorQuery {

    private final SQLiteOpenHelper database;
    private final String sql;
    private final String[] args;

    public CursorQuery(SQLiteOpenHelper database, String sql, String... args) {
        this.database = database;
        this.sql = sql;
        this.args = args;
    }

    public void run(CursorListener listener) {
        Cursor cursor = database.getReadableDatabase().rawQuery(sql, args);
        try {
            listener.onCursorLoaded(cursor);
        } finally {
            cursor.close();
        }
    }

    public interface CursorListener {
        void onCursorLoaded(Cursor cursor);
    }
}
