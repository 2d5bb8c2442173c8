/*
 * Sends heart rate data to the API and fetches it back, using the inherited load call for the
 * network work. loadFromSession serializes a session's heart rates into a request body and returns
 * the raw response stream. loadHeartRates builds a URL request for one activity, passes the reply
 * through an ApiResponseOperator built from the injected response, then turns the resulting JSON
 * models into a HeartRateSession in toSession. The fields are filled by
 * HeartRateLoaderMembersInjector after construction, so they must be set before either load method
 * is called. requestStartTime is shared between the request step and the mapping step to time
 * both.
 */
package velrato.android.common.structure.domain.api.activityheartratesession.loader;

import android.support.annotation.Nullable;

import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.data.logging.Logger;
import velrato.android.common.structure.data.parser.ApiResponseOperator;
import velrato.android.common.structure.domain.api.activityheartratesession.jsonmodel.ActivityHeartRateJsonModel;
import velrato.android.common.structure.domain.api.activityheartratesession.request.HeartRateRequest;
import velrato.android.common.structure.domain.api.activityheartratesession.request.HeartRateSessionRequest;
import velrato.android.common.structure.domain.api.activityheartratesession.requestbody.HeartRateSessionBody;
import velrato.android.common.structure.domain.api.activityheartratesession.response.HeartRateResponse;
import velrato.android.common.structure.domain.model.activity.Activity;
import velrato.android.common.structure.domain.model.heartrate.HeartRate;
import velrato.android.common.structure.domain.model.heartrate.HeartRateParser;
import velrato.android.common.structure.domain.model.heartrate.HeartRateSession;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public final class HeartRateLoader extends ApiLoader {

    HeartRateResponse response;
    HeartRateParser parser;

    /**
     * Wall-clock milliseconds: set when loadHeartRates builds the request, then reset in toSession
     * before parsing, so each log line measures a single stage.
     */
    long requestStartTime;

    @Inject
    public HeartRateLoader() {
        super();
    }

    public final Observable<ApiResponse> loadFromSession(HeartRateSession session) {

        // The heart rates become a string that HeartRateSessionBody parses back as a JSON array;
        // if that parse fails, the body is sent without heart_rate_values.
        String sessionData = HeartRateParser.serialize(session.heartRates);
        HeartRateSessionBody body = new HeartRateSessionBody(session.activityId,sessionData);
        return load(new HeartRateSessionRequest(body));
    }

    @Nullable
    public final Observable<HeartRateSession> loadHeartRates(Activity activity) {

        // Rejects a null activity before any request is built.
        if( activity == null) {
            throw new IllegalArgumentException("Activity remote id cannot be null");
        }
        // Copied into finals so the anonymous mapping function can still use them when the
        // response arrives.
        final Long clubId = activity.info.clubId;
        final Long activityId = activity.info.remoteId;

        requestStartTime = System.currentTimeMillis();
        // The ApiResponseOperator is built here from the current response field, not when data
        // arrives, so injection must already have happened.
        return load(new HeartRateRequest(activityId))
                .map(new ApiResponseOperator(response))
                .map(new Func1<List<ActivityHeartRateJsonModel>, HeartRateSession>() {
                    @Override
                    public HeartRateSession call(List<ActivityHeartRateJsonModel> heartRateJsonModels) {
                        return toSession(heartRateJsonModels, clubId, activityId);
                    }
                });

    }

    /**
     * Returns null for a null or empty list; otherwise only the first model's heartRateValues are
     * parsed, and any exception is logged and also gives null.
     */
    private HeartRateSession toSession(List<ActivityHeartRateJsonModel> jsonModels, Long clubId, Long activityId) {
        List<HeartRate> heartRates = null;
        if (jsonModels == null || jsonModels.isEmpty()) {
            return null;
        }

        String heartRateData = jsonModels.get(0).heartRateValues;
        try {
            // timing messages
            Logger.log("Request : time elasped : " + (System.currentTimeMillis() - requestStartTime) + "ms");

            // Example: request built at 1000 ms and models handled at 1450 ms logs 450ms;
            // resetting here makes the next log cover parsing alone.
            requestStartTime= System.currentTimeMillis();
            heartRates = HeartRateParser.parse(heartRateData);

            Logger.log("Parsing Mapping : time elasped : " + (System.currentTimeMillis() - requestStartTime) + "ms");
            return new HeartRateSession(null, clubId, activityId, heartRates, false);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

}
