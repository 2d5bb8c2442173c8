package velrato.android.common.structure.domain.model.purchase;

/**
 * An in-app purchase as the store reports it.
 */
public class Purchase {

    /**
     * The store's purchase data, a JSON string.
     */
    public String purchaseData;

    public Purchase(String purchaseData) {
        this.purchaseData = purchaseData;
    }
}
