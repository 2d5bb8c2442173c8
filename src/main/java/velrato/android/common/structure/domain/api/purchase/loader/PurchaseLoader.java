/*
 * Posts an in-app purchase's data to the payment endpoint. It wraps the data in a PurchaseBody and
 * a PurchaseRequest and returns the raw response stream from the inherited load call, with no
 * mapping step.
 */
package velrato.android.common.structure.domain.api.purchase.loader;

import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.domain.api.purchase.request.PurchaseRequest;
import velrato.android.common.structure.domain.api.purchase.requestbody.PurchaseBody;
import velrato.android.common.structure.domain.model.purchase.Purchase;
import velrato.android.common.structure.domain.model.purchase.PurchaseMapper;

import javax.inject.Inject;

import rx.Observable;

public final class PurchaseLoader extends ApiLoader {

    @Inject
    public PurchaseLoader() {
        super();
    }

    PurchaseMapper mapper;

    public final Observable<ApiResponse> loadPurchase(Purchase purchase) {
        // An empty or invalid purchaseData string still sends a request, but its body lacks
        // inapp_purchase_data.
        PurchaseBody body = new PurchaseBody(purchase.purchaseData);
        PurchaseRequest request = new PurchaseRequest(body);

        return load(request);
    }
}
