/*
 * The work runs on the io scheduler. load() fetches the page and writes it to the socialupdate
 * table in one transaction. A select over all of the stream's rows then yields a cursor, which is
 * delivered on the main thread. There the refresh spinner is stopped, a toast is shown if load()
 * set failed, and the listener gets the cursor. The public fields are read on the worker thread,
 * so set them before execute(); each execute() call subscribes anew and repeats the whole run.
 */
package velrato.android.virtuagym.task;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import velrato.android.common.structure.data.api.error.ApiResponseException;
import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.data.api.request.ApiUrlRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.data.db.QueryBuilder;
import velrato.android.common.structure.data.db.operation.SelectOperation;
import velrato.android.common.structure.data.parser.ApiResponseBase;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.db.SocialUpdate;
import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * Loads one page of a social update stream from the API into the local socialupdate table, then
 * calls back on the main thread with a cursor over the stream's stored updates. Page 1 replaces the
 * stream's stored updates. When the API can't be read, the stored updates are given back as they are.
 */
public class LoadSocialUpdatesTask {

    public interface Listener {
        void onLoaded(Cursor cursor);
    }

    /**
     * Pasted as is into the request URL's filter parameter.
     */
    public String filter = "";
    /**
     * Sent as the card_type parameter; 0 unless set.
     */
    public int cardType;
    /** False when the stream has no further pages: only the stored updates are read. */
    public boolean hasMore = true;
    /**
     * Optional; when null, the loaded cursor is dropped without being closed here.
     */
    public Listener listener;
    public SwipeRefreshLayout swipeRefreshLayout;

    private final View view;
    private final int page;
    private final int streamType;
    /**
     * Written by load() on the worker thread and read in the main-thread callback; it is never
     * reset, so once set it stays set for this instance.
     */
    private boolean failed;

    public LoadSocialUpdatesTask(View view, int page, int streamType) {
        this.view = view;
        this.page = page;
        this.streamType = streamType;
    }

    public void execute() {
        Observable.fromCallable(new Callable<Cursor>() {
            @Override
            public Cursor call() {
                if (hasMore) {
                    load();
                }
                // Selects every stored row of this stream, not just this page, so the cursor
                // covers all pages loaded since the last page-1 reload.
                QueryBuilder.Query query = new QueryBuilder().select()
                        .appendList("FROM", new String[]{"socialupdate"})
                        .appendColumn("WHERE", "stream_type")
                        .equalTo(streamType)
                        .build();
                // Blocks the io thread until the select gives its one cursor.
                return new SelectOperation(query).execute().toBlocking().single();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Cursor>() {
            @Override
            public void call(Cursor cursor) {
                // Stopped on success and on failure alike.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The toast needs a context, so without a view a failure passes silently.
                if (failed && view != null) {
                    Toast.makeText(view.getContext(), R.string.social_updates_load_failed, Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onLoaded(cursor);
                }
            }
        });
    }

    private void load() {
        ApiResponse response;
        try {
            response = new ApiLoader().load(new ApiUrlRequest() {
                @Override
                protected String getUrl() {
                    // Example: page 2, filter "friends", streamType 3, cardType 1 gives
                    // social_updates?page=2&filter=friends&stream_type=3&card_type=1.
                    return "social_updates?page=" + page + "&filter=" + filter + "&stream_type=" + streamType + "&card_type=" + cardType;
                }
            }).toBlocking().single();
        } catch (ApiResponseException e) {
            // On a thrown error or an unsuccessful response, the table is left untouched and
            // execute still returns the stored rows.
            failed = true;
            return;
        }
        if (!response.isSuccessful()) {
            failed = true;
            return;
        }
        Gson gson = new Gson();
        // The TypeToken keeps the generic SocialUpdate element type, which a plain Class argument
        // would lose.
        ApiResponseBase.Body<SocialUpdate> body = gson.fromJson(response.body, new TypeToken<ApiResponseBase.Body<SocialUpdate>>() { }.getType());
        SQLiteDatabase db = Virtuagym.database.getWritableDatabase();
        // The page-1 delete and the inserts commit together. If anything throws before
        // setTransactionSuccessful, endTransaction rolls all of it back, so the table is never
        // left emptied by the delete.
        db.beginTransaction();
        try {
            if (page == 1) {
                db.delete("socialupdate", "stream_type = ?", new String[]{String.valueOf(streamType)});
            }
            for (SocialUpdate update : body.result) {
                // Stamped on each row so the select in execute, which filters on stream_type,
                // finds it.
                update.streamType = streamType;
                ContentValues values = new ContentValues();
                // Each field that Gson serialises becomes a column of the same name, stored as
                // text; fields Gson omits, such as nulls, leave their column out of the row.
                for (Map.Entry<String, JsonElement> column : gson.toJsonTree(update).getAsJsonObject().entrySet()) {
                    values.put(column.getKey(), column.getValue().getAsString());
                }
                // A row that clashes with a stored one on a unique or primary key replaces it, so
                // reloading a page overwrites rows instead of failing.
                db.insertWithOnConflict("socialupdate", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
