package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class MultiFormatEncoderTest {

  @Test
  public void qrCodeHasQuietZoneAndFinderPattern() {
    // A short text is a 21-module version 1 code; size 0 gives the code plus 4 modules each side.
    BitMatrix m = new MultiFormatEncoder().encode("hello", BarcodeFormat.QR_CODE, 0, 0, null);
    assertEquals(29, m.getWidth());
    assertEquals(29, m.getHeight());
    assertFalse(m.get(3, 3));
    // Top-left finder: dark ring at 4..10, light ring at 5..9, dark 3x3 core at 6..8.
    assertTrue(m.get(4, 4));
    assertTrue(m.get(10, 4));
    assertFalse(m.get(5, 5));
    assertTrue(m.get(7, 7));
    // (11,11) falls in the light separator just outside the finder.
    assertFalse(m.get(11, 11));

    // 100 / 29 gives 3 pixels a module; the modules are centred: (100 - 63) / 2 = 18.
    BitMatrix big = new MultiFormatEncoder().encode("hello", BarcodeFormat.QR_CODE, 100, 100, null);
    // Pixel 17 is still margin. Pixels 18 to 20 are the finder's first dark module, and 21 starts
    // its light ring.
    assertFalse(big.get(17, 17));
    assertTrue(big.get(18, 18));
    assertTrue(big.get(20, 20));
    assertFalse(big.get(21, 21));
  }

  @Test
  public void badInputIsRefused() {
    MultiFormatEncoder encoder = new MultiFormatEncoder();
    // Empty text, a negative width and a format the encoder does not handle are each refused.
    assertThrows(IllegalArgumentException.class,
        () -> encoder.encode("", BarcodeFormat.QR_CODE, 10, 10, null));
    assertThrows(IllegalArgumentException.class,
        () -> encoder.encode("hello", BarcodeFormat.QR_CODE, -1, 10, null));
    assertThrows(IllegalArgumentException.class,
        () -> encoder.encode("hello", BarcodeFormat.MAXICODE, 10, 10, null));
  }
}
