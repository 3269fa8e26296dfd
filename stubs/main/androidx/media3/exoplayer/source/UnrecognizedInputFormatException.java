// Stand-in for media3.
package androidx.media3.exoplayer.source;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;

public class UnrecognizedInputFormatException extends ParserException {
  public final Uri uri;

  public UnrecognizedInputFormatException(String message, Uri uri) {
    super(message, null, false, C.DATA_TYPE_MEDIA);
    this.uri = uri;
  }
}
