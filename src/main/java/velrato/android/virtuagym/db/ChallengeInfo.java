package velrato.android.virtuagym.db;

import android.database.Cursor;

/**
 * A challenge the user takes part in, as stored in the local challenge table.
 */
public class ChallengeInfo {

    public static final String TABLE = "challenge";
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, "
            + "progress INTEGER NOT NULL DEFAULT 0, finished INTEGER NOT NULL DEFAULT 0)";
    /**
     * The running challenges, oldest first; its one parameter is "0" (not finished).
     */
    public static final String SELECT_RUNNING = "SELECT id, name, progress FROM " + TABLE + " WHERE finished = ? ORDER BY id";

    public int id;
    public String name;
    /**
     * In percent, 0 to 100.
     */
    public int progress;

    public ChallengeInfo fromCursor(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        progress = cursor.getInt(cursor.getColumnIndexOrThrow("progress"));
        return this;
    }
}
