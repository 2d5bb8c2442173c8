/*
 * Looks up activity definitions in the injected database's activity_definition table, running each
 * query only when the returned observable is subscribed.
 */
package velrato.android.common.structure.domain.repository.activitydefinition;

import android.database.Cursor;

import java.util.concurrent.Callable;

import rx.Observable;
import velrato.android.common.structure.domain.model.activitydefinition.ActivityDefinition;
import velrato.android.virtuagym.db.Database;

/**
 * Reads activity definitions from the local database.
 */
public class ActivityDefinitionRepository {

    private final Database database;

    public ActivityDefinitionRepository(Database database) {
        this.database = database;
    }

    /**
     * Emits the activity definition with the id, or null when the database has none.
     */
    public Observable<ActivityDefinition> findById(final long id) {
        return Observable.fromCallable(new Callable<ActivityDefinition>() {
            @Override
            public ActivityDefinition call() {
                Cursor cursor = database.getReadableDatabase().rawQuery(
                        "SELECT id FROM activity_definition WHERE id = ?", new String[]{String.valueOf(id)});
                try {
                    // No matching row yields null, which fromCallable passes on as a null item
                    // rather than an empty stream.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    ActivityDefinition definition = new ActivityDefinition();
                    // Column 0 is id, the only selected column.
                    definition.id = cursor.getInt(0);
                    return definition;
                } finally {
                    // Closed on both paths, including an empty result.
                    cursor.close();
                }
            }
        });
    }
}
