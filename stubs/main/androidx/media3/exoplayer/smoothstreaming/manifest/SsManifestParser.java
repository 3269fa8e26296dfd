// Stand-in for media3.
package androidx.media3.exoplayer.smoothstreaming.manifest;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;

public final class SsManifestParser {
  public static final class MissingFieldException extends ParserException {
    public MissingFieldException(String fieldName) {
      super("Missing required field: " + fieldName, null, true, C.DATA_TYPE_MANIFEST);
    }
  }
}
