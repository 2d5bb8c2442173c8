package velrato.android.common.structure.domain.api.activityheartratesession.response;

import velrato.android.common.structure.data.parser.ApiResponseBase;
import velrato.android.common.structure.domain.api.activityheartratesession.jsonmodel.ActivityHeartRateJsonModel;

/**
 * The API's answer listing an activity's heart rates.
 */
public class ActivityHeartRateApiResponse extends ApiResponseBase.Body<ActivityHeartRateJsonModel> {
}
