package velrato.android.common.structure.domain.api.activityheartratesession.requestbody;

import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.api.ApiBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Request body holding the heart rate values of an activity
 */
public final class HeartRateSessionBody extends ApiBody {

    /**
     * Used only to build the request URL. It is never put into the JSON body.
     */
    public Long activityId;

    /**
     * @param heartRateValues json array of heart rate values, put in the request body with key heart_rate_values.
     */
    public HeartRateSessionBody(Long activityId, String heartRateValues) {

        this.activityId = activityId;
        // If heartRateValues is not a valid JSON array, the error is logged and the body has no
        // heart_rate_values.
        try {
            put("heart_rate_values", new JSONArray(heartRateValues));
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

}
