/*
 * Builds the GET-style URL request for one activity's heart rates from its id.
 */
package velrato.android.common.structure.domain.api.activityheartratesession.request;

import android.support.annotation.NonNull;

import velrato.android.common.structure.data.api.request.ApiUrlRequest;

import java.util.Locale;

public final class HeartRateRequest extends ApiUrlRequest {
    private Long activityId;

    public HeartRateRequest(@NonNull  Long activityId) {
        this.activityId = activityId;
    }

    /**
     * Returns the Uri of the request
     */
    @Override
    protected final String getUrl() {
        // For an activityId of 42 this gives "activity/42/heart_rate"; a null id is formatted as
        // "null".
        return String.format(Locale.ENGLISH, "activity/%s/heart_rate", activityId);
    }
}
