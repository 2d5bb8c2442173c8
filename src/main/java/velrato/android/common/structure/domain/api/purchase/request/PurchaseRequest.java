/*
 * Describes the purchase call as a JSON-body request: a fixed relative path, with the given
 * PurchaseBody as its payload.
 */
package velrato.android.common.structure.domain.api.purchase.request;

import velrato.android.common.structure.data.api.request.JsonBodyRequest;
import velrato.android.common.structure.domain.api.purchase.requestbody.PurchaseBody;

import org.json.JSONObject;

public final class PurchaseRequest extends JsonBodyRequest {

    private PurchaseBody purchaseBody;

    public PurchaseRequest(PurchaseBody purchaseBody) {
        this.purchaseBody = purchaseBody;
    }

    @Override
    protected final String getUrl() {
        // A relative path with no leading slash, like the other requests here; it does not depend
        // on the body.
        return "google_iab_payment";
    }

    @Override
    protected final JSONObject getBody() {
        // Returned as is; if the body is null, the request has no payload.
        return purchaseBody;
    }
}
