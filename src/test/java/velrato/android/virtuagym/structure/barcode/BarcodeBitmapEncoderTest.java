/*
 * Checks that BarcodeBitmapEncoder draws an id as a bitmap of the requested width and height
 * containing both black and white pixels, and that it returns null for an empty id.
 */
package velrato.android.virtuagym.structure.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velrato.android.common.structure.data.barcode.BarcodeType;

@RunWith(RobolectricTestRunner.class)
public class BarcodeBitmapEncoderTest {

    @Test
    public void encodesTheIdAsABitmapOfTheAskedSize() {
        Bitmap bitmap = BarcodeBitmapEncoder.encode("CLUB-12345", BarcodeType.CODE_39, 300, 80);

        assertEquals(300, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
        boolean dark = false;
        boolean light = false;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Row 40 is the middle of the 80-pixel height, where the bars of a one-dimensional
            // code cross.
            int pixel = bitmap.getPixel(x, 40);
            dark |= pixel == Color.BLACK;
            light |= pixel == Color.WHITE;
        }
        // Any black pixel and any white pixel suffice; the bar pattern itself is not checked.
        assertTrue(dark && light);
    }

    @Test
    public void anEmptyIdGivesNull() {
        assertNull(BarcodeBitmapEncoder.encode("", BarcodeType.CODE_39, 300, 80));
    }
}
