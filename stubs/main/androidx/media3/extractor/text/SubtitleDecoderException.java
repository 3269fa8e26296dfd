// Stand-in for media3.
package androidx.media3.extractor.text;

import androidx.media3.decoder.DecoderException;

public class SubtitleDecoderException extends DecoderException {
  public SubtitleDecoderException(String message) {
    super(message);
  }
}
