/*
 * Declares one operation that turns text into a BitMatrix for a barcode format, a target size and
 * optional hints.
 */
package barcode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

public interface Encoder {
  BitMatrix encode(
          String contents,
          BarcodeFormat format,
          int width,
          int height,
          Map<EncodeHintType, ?> hints);
}
