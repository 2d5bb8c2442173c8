package velrato.android.virtuagym.structure.tracking.scanner.model;

/**
 * The scanner events the app tracks.
 */
public enum ScannerEventType {
    SCANNER_QR_CODE
}
