// Stand-in for media3.
package androidx.media3.common;

import java.io.IOException;

public class ParserException extends IOException {
  public final boolean contentIsMalformed;
  public final int dataType;

  protected ParserException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
    super(message, cause);
    this.contentIsMalformed = contentIsMalformed;
    this.dataType = dataType;
  }

  public static ParserException createForMalformedContainer(String message, Throwable cause) {
    return new ParserException(message, cause, true, C.DATA_TYPE_MEDIA);
  }
}
