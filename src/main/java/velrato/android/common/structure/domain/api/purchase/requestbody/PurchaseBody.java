/*
 * Builds the JSON body for a purchase call, holding the purchase data under one key.
 */
package velrato.android.common.structure.domain.api.purchase.requestbody;

import android.text.TextUtils;

import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.api.ApiBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseBody extends ApiBody {
    public PurchaseBody(String inAppDataJson) {

        // A null or empty string skips the put, leaving an empty body; a string that does not
        // parse as a JSON object is logged and also leaves it empty.
        if (!TextUtils.isEmpty(inAppDataJson)) {
            try {
                put("inapp_purchase_data", new JSONObject(inAppDataJson));
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
    }
}
