package velrato.android.common.structure.domain.api.activityheartratesession.jsonmodel;

import com.google.gson.annotations.SerializedName;

/**
 * The heart rates of one activity as the API lists them.
 */
public class ActivityHeartRateJsonModel {

    /**
     * The values as a JSON array string.
     */
    @SerializedName("heart_rate_values")
    public String heartRateValues;
}
