/*
 * Encodes a string as a QR code and draws it into a BitMatrix of at least the requested size.
 * encode checks the input and reads the error-correction level and margin from the optional hints.
 * It then has the library Encoder build the module grid and hands that grid to renderResult.
 * renderResult scales each module to a square block and centres the grid. renderResult is public
 * and static, so a QRCode built elsewhere can be rendered with any margin.
 */
package barcode.qr;

import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

public final class QRCodeWriter implements barcode.Encoder {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                       Map<EncodeHintType, ?> hints) {
        // Empty contents are refused before any encoding; null contents fail here with a
        // NullPointerException.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // Zero is accepted, because renderResult widens any size below the code plus its margin up
        // to that minimum.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions are too small: " + width + 'x' +
                            height);
        }

        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = QuietZoneSize;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // The hint may be the enum constant or its name such as "M"; any other text makes
                // valueOf throw IllegalArgumentException.
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                // A non-numeric margin makes parseInt throw NumberFormatException, which is an
                // IllegalArgumentException.
                quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
        }

        QRCode code;
        try {
            code = Encoder.encode(contents, errorCorrectionLevel, hints);
        } catch (WriterException e) {
            // Contents that fit no QR version are refused like the other bad input.
            throw new IllegalArgumentException(e);
        }
        return renderResult(code, width, height, quietZone);
    }

    private static final int QuietZoneSize = 4;

    public static BitMatrix renderResult(QRCode code, int width, int height, int quietZone) {
        ByteMatrix matrix = code.getMatrix();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int inputWidth = matrix.getWidth();
        int inputHeight = matrix.getHeight();
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // Example: a 21x21 grid with margin 4 needs 29. A 100x100 request stays 100, multiple is
        // 100/29 = 3, and padding is (100 - 63)/2 = 18 on each side.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);

        // Padding is measured from the modules alone, so the margin becomes blank border and also
        // absorbs the pixels left over from integer scaling.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }
}
