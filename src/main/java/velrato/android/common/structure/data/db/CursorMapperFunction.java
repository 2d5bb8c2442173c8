package velrato.android.common.structure.data.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Maps every row of a cursor through a row mapper, then closes the cursor.
 */
public class CursorMapperFunction<M> implements Func1<Cursor, List<M>> {

    private final Func1<Cursor, M> mapper;

    public CursorMapperFunction(Func1<Cursor, M> mapper) {
        this.mapper = mapper;
    }

    @Override
    public List<M> call(Cursor cursor) {
        List<M> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                models.add(mapper.call(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
