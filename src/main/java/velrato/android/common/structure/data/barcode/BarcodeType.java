package velrato.android.common.structure.data.barcode;

/**
 * The barcode symbologies the app can draw.
 */
public enum BarcodeType {
    CODE_39
}
