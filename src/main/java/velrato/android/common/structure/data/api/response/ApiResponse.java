package velrato.android.common.structure.data.api.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of the API: its HTTP status and body.
 */
public class ApiResponse {

    public final int statusCode;
    public final String body;

    public ApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * The "error" message of the body, or null when the body has none.
     */
    public String getErrorMessage() {
        try {
            return new JSONObject(body).optString("error", null);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
