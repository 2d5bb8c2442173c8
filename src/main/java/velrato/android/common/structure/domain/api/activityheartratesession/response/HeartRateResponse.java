/*
 * Binds the heart rate endpoint to the generic response base. It names
 * ActivityHeartRateApiResponse as the class to parse into and ActivityHeartRateJsonModel as the
 * item type.
 */
package velrato.android.common.structure.domain.api.activityheartratesession.response;

import velrato.android.common.structure.data.parser.ApiResponseBase;
import velrato.android.common.structure.domain.api.activityheartratesession.jsonmodel.ActivityHeartRateJsonModel;

public final class HeartRateResponse
        extends ApiResponseBase <ActivityHeartRateApiResponse, ActivityHeartRateJsonModel> {

    @Override
    protected final Class<ActivityHeartRateApiResponse> getResponseClass() {
        // The base class uses this class object to know which response type to build.
        return ActivityHeartRateApiResponse.class;
    }
}
