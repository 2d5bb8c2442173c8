/*
 * Enum singleton that hands out a fresh BarcodeBitmapEncoder each time get() is called.
 */
package velrato.android.virtuagym.structure.barcode;

import dagger.internal.Factory;

public enum BarcodeEncoderFactory implements Factory<BarcodeBitmapEncoder> {

    INSTANCE;

    @Override
    public final BarcodeBitmapEncoder get() {
        return new BarcodeBitmapEncoder();
    }

    public static Factory<BarcodeBitmapEncoder> getInstance() {
        return INSTANCE;
    }
}
