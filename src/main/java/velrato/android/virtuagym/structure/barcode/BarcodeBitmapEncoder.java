package velrato.android.virtuagym.structure.barcode;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import velrato.android.common.structure.data.barcode.BarcodeType;
import velrato.android.common.structure.data.logging.ErrorLogger;

/**
 * Utility for generating barcode images.
 */
public final class BarcodeBitmapEncoder {

    /**
     * Generate a barcode bitmap.
     * @param id The content to encode, can be any String.
     * @param barcodeType The {@link BarcodeType} to generate.
     * @param contentWidth The width of the content in pixels.
     * @param contentHeight The height of the content in pixels.
     * @return A Bitmap representing the barcode. If generation fails null will be returned.
     */
    @Nullable
    public static Bitmap encode(@NonNull String id, @NonNull BarcodeType barcodeType, int contentWidth, int contentHeight) {
        // Stays null when encoding or bitmap creation throws, so callers must handle a null
        // bitmap.
        Bitmap result = null;
        try {
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            BitMatrix matrix = barcodeEncoder.encode(id, BarcodeFormatMapper.toZxingFormat(barcodeType), contentWidth, contentHeight);
            result = barcodeEncoder.createBitmap(matrix);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }
}
