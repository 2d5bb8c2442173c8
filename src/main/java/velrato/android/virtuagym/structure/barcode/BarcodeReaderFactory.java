/*
 * Enum singleton whose get() builds a new BarcodeReader with its no-argument constructor on every
 * call.
 */
package velrato.android.virtuagym.structure.barcode;

import dagger.internal.Factory;

public enum BarcodeReaderFactory implements Factory<BarcodeReader> {

    INSTANCE;

    @Override
    public final BarcodeReader get() {
        return new BarcodeReader();
    }

    public static Factory<BarcodeReader> getInstance() {
        return INSTANCE;
    }
}
