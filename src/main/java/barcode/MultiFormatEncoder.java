/*
 * Hands each encode request to a fresh writer chosen by the barcode format, passing text, size and
 * hints through unchanged. QR codes go to the QRCodeWriter in barcode.qr rather than ZXing's own.
 * The other supported formats use ZXing's writers. An unsupported format, or a failure in the
 * PDF417 writer, surfaces as IllegalArgumentException. Because the interface method declares no
 * checked exceptions, callers only ever see unchecked ones.
 */
package barcode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import barcode.qr.QRCodeWriter;

public final class MultiFormatEncoder implements Encoder {

  @Override
  public BitMatrix encode(
          String text, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
    // A new writer is built on every call, so no writer state carries from one call to the next. A
    // null format fails here with NullPointerException.
    switch(format) {
      case EAN_8:
        return new EAN8Writer().encode(text, format, width, height, hints);
      case UPC_E:
        return new UPCEWriter().encode(text, format, width, height, hints);
      case EAN_13:
        return new EAN13Writer().encode(text, format, width, height, hints);
      case UPC_A:
        return new UPCAWriter().encode(text, format, width, height, hints);
      case QR_CODE:
        return new QRCodeWriter().encode(text, format, width, height, hints);
      case CODE_39:
        return new Code39Writer().encode(text, format, width, height, hints);
      case CODE_93:
        return new Code93Writer().encode(text, format, width, height, hints);
      case CODE_128:
        return new Code128Writer().encode(text, format, width, height, hints);
      case ITF:
        return new ITFWriter().encode(text, format, width, height, hints);
      case PDF_417:
        // Only this writer declares ZXing's checked WriterException; it is refused like bad input.
        try {
          return new PDF417Writer().encode(text, format, width, height, hints);
        } catch (WriterException e) {
          // The WriterException is kept as the cause, so its message stays visible to the caller.
          throw new IllegalArgumentException(e);
        }
      case CODABAR:
        return new CodaBarWriter().encode(text, format, width, height, hints);
      case DATA_MATRIX:
        return new DataMatrixWriter().encode(text, format, width, height, hints);
      case AZTEC:
        return new AztecWriter().encode(text, format, width, height, hints);
      default:
        // Formats that have no case above reach this line, for example MAXICODE or RSS_14, and the
        // message names the format.
        throw new IllegalArgumentException("No encoder available for format " + format);
    }
  }
}
