/*
 * Holds the row mapper that turns a socialupdate cursor row into a SocialUpdateModel. It reads
 * only the current row, so moving and closing the cursor is left to the caller, for example
 * CursorMapperFunction.
 */
package velrato.android.common.structure.domain.db.socialupdate;

import android.database.Cursor;

import javax.inject.Inject;

import rx.functions.Func1;
import velrato.android.common.structure.domain.model.socialupdate.SocialUpdateModel;

/**
 * Reads social updates from the local socialupdate table.
 */
public class SocialUpdateRepository {

    /**
     * Maps the cursor's current row to a model.
     */
    public final Func1<Cursor, SocialUpdateModel> mapper = new Func1<Cursor, SocialUpdateModel>() {
        @Override
        public SocialUpdateModel call(Cursor cursor) {
            SocialUpdateModel model = new SocialUpdateModel();
            // Columns are looked up by name, so their order in the query does not matter, but a
            // missing column throws IllegalArgumentException.
            model.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            model.streamType = cursor.getInt(cursor.getColumnIndexOrThrow("stream_type"));
            model.userName = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
            model.text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
            model.likes = cursor.getInt(cursor.getColumnIndexOrThrow("likes"));
            // The flag is stored as an integer, and any non-zero value maps to true.
            model.liked = cursor.getInt(cursor.getColumnIndexOrThrow("liked")) != 0;
            model.comments = cursor.getInt(cursor.getColumnIndexOrThrow("comments"));
            model.commentedBy = cursor.getString(cursor.getColumnIndexOrThrow("commented_by"));
            return model;
        }
    };

    @Inject
    public SocialUpdateRepository() {
    }
}
