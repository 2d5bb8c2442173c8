package velrato.android.common.structure.domain.model.purchase;

import javax.inject.Inject;

/**
 * Maps purchases; injected into PurchaseLoader.
 */
public class PurchaseMapper {

    @Inject
    public PurchaseMapper() {
    }
}
