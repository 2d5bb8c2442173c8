package velrato.android.virtuagym.structure.barcode;

/**
 * Reads barcodes; built by {@link BarcodeReaderFactory}.
 */
public final class BarcodeReader {
}
