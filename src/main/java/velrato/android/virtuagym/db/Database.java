/*
 * Defines the local SQLite schema and opens the database file through SQLiteOpenHelper. The schema
 * statements run once, when the file is first created.
 */
package velrato.android.virtuagym.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database and its schema.
 */
public class Database extends SQLiteOpenHelper {

    public static final String NAME = "app.db";
    /**
     * SQLiteOpenHelper compares this with the stored version to decide whether onUpgrade runs.
     */
    private static final int VERSION = 1;

    /**
     * onCreate runs these in order. Each entry is one CREATE TABLE statement, and the challenge
     * table's statement comes from ChallengeInfo.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE notification (_id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, viewed INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE datapoint (_id INTEGER PRIMARY KEY AUTOINCREMENT, metric TEXT NOT NULL,"
                    + " value REAL NOT NULL, timestamp INTEGER NOT NULL)",
            "CREATE TABLE scheduled_sleep (_id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER NOT NULL,"
                    + " minutes INTEGER NOT NULL)",
            "CREATE TABLE scheduled_activity (_id INTEGER PRIMARY KEY AUTOINCREMENT, definition_id INTEGER NOT NULL,"
                    + " day INTEGER NOT NULL, done INTEGER NOT NULL DEFAULT 0, steps INTEGER, distance REAL, kcal REAL,"
                    + " active_minutes INTEGER)",
            ChallengeInfo.CREATE_TABLE,
            "CREATE TABLE activity_definition (id INTEGER PRIMARY KEY)",
            "CREATE TABLE workout_plan (id INTEGER PRIMARY KEY)",
            "CREATE TABLE socialupdate (id INTEGER, stream_type INTEGER, user_name TEXT, text TEXT, likes INTEGER, liked INTEGER, "
                    + "comments INTEGER, commented_by TEXT, PRIMARY KEY (id, stream_type))",
    };

    public Database(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A statement that throws stops the remaining ones from running.
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    /**
     * Does nothing, so databases already created keep their tables unchanged when VERSION rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
