package velrato.android.virtuagym.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database and its schema.
 */
public class Database extends SQLiteOpenHelper {

    public static final String NAME = "app.db";
    private static final int VERSION = 1;

    private static final String[] SCHEMA = {
            ChallengeInfo.CREATE_TABLE,
            "CREATE TABLE activity_definition (id INTEGER PRIMARY KEY)",
            "CREATE TABLE workout_plan (id INTEGER PRIMARY KEY)",
    };

    public Database(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
