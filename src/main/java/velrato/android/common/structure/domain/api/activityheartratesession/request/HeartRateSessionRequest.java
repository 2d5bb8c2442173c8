/*
 * Sends a heart rate body to the activity heart rate path while acting as a club. The same body
 * object serves as the JSON payload and as the source of the activity id for the URL, so it must
 * not be null. The club id is read from the app's global user details each time the URL is built.
 */
package velrato.android.common.structure.domain.api.activityheartratesession.request;

import android.net.Uri;

import velrato.android.common.VelratoAppBase;
import velrato.android.common.structure.data.api.request.JsonBodyRequest;
import velrato.android.common.structure.domain.api.activityheartratesession.requestbody.HeartRateSessionBody;

import java.util.Locale;

import org.json.JSONObject;

public final class HeartRateSessionRequest extends JsonBodyRequest {

    /**
     * Heart rate json body
     */
    private HeartRateSessionBody body;

    /**
     * Body of the request
     */
    @Override
    protected final JSONObject getBody() {
        return body;
    }

    public HeartRateSessionRequest(HeartRateSessionBody body) {
        this.body = body;
    }

    /**
     * Returns the url of the request, acting as the current club
     */
    @Override
    protected final String getUrl() {
        String url = String.format(Locale.ENGLISH, "activity/%s/heart_rate", body.activityId);
        // Read on every getUrl call, so it reflects the user details at the moment the URL is
        // built, not when the request was constructed.
        long clubId = VelratoAppBase.userDetails.getActAsClubId();
        // Example: an activityId of 42 and a clubId of 7 give
        // "activity/42/heart_rate?act_as_club=7".
        return Uri.parse(url).buildUpon().appendQueryParameter("act_as_club", String.valueOf(clubId)).build().toString();
    }
}
