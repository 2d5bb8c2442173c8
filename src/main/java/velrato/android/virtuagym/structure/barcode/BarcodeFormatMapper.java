/*
 * Maps the app's BarcodeType onto ZXing's BarcodeFormat for BarcodeBitmapEncoder. Only CODE_39 is
 * mapped; any other type throws, which encode catches and logs before returning null.
 */
package velrato.android.virtuagym.structure.barcode;

import android.support.annotation.NonNull;

import com.google.zxing.BarcodeFormat;

import velrato.android.common.structure.data.barcode.BarcodeType;

public final class BarcodeFormatMapper {

    @NonNull
    public static final BarcodeFormat toZxingFormat(@NonNull BarcodeType barcodeType) {
        switch (barcodeType) {
            case CODE_39:
                return BarcodeFormat.CODE_39;
            default:
                throw new IllegalArgumentException("Unsupported barcode type");
        }
    }
}
