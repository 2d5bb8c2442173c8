/*
 * Sends an empty JSON body to the update's like URL on the io scheduler. The response is mapped to
 * a Boolean on that thread, and on success the new counts are written to the row. The result is
 * observed on the main thread and turned into onSuccess or onFailure. Errors thrown by the loader
 * or by the mapping step also end in onFailure.
 */
package velrato.android.virtuagym.task;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.data.api.request.JsonBodyRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.virtuagym.Virtuagym;

/**
 * Likes an update, or takes the like back, through the API and stores the update's new likes in
 * the local socialupdate table; then tells the listener on the main thread.
 */
public class SocialUpdateActionTask {

    public interface Listener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Used both in the URL path and to pick the row to update.
     */
    private final long updateId;
    private final Listener listener;

    public SocialUpdateActionTask(long updateId, Listener listener) {
        this.updateId = updateId;
        this.listener = listener;
    }

    public void execute() {
        new ApiLoader().load(new JsonBodyRequest() {
            @Override
            protected String getUrl() {
                // Example: updateId 42 gives social_update/42/like.
                return "social_update/" + updateId + "/like";
            }

            @Override
            protected JSONObject getBody() {
                return new JSONObject();
            }
        }).map(new Func1<ApiResponse, Boolean>() {
            @Override
            public Boolean call(ApiResponse response) {
                // On an unsuccessful response the table is not touched.
                if (!response.isSuccessful()) {
                    return false;
                }
                try {
                    // Expects a body like {"result":{"likes":5,"liked":1}}; a missing key or a
                    // non-integer value throws JSONException and yields false.
                    JSONObject result = new JSONObject(response.body).getJSONObject("result");
                    ContentValues values = new ContentValues();
                    values.put("likes", result.getInt("likes"));
                    values.put("liked", result.getInt("liked"));
                    // If no row has this id, nothing changes, yet the call still returns true.
                    Virtuagym.database.getWritableDatabase().update("socialupdate", values, "id = ?", new String[]{String.valueOf(updateId)});
                    return true;
                } catch (JSONException e) {
                    return false;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                // Without a listener the outcome is dropped.
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }, new Action1<Throwable>() {
            // Reached for loader errors and for runtime exceptions in the map step, such as a
            // database failure.
            @Override
            public void call(Throwable error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}
