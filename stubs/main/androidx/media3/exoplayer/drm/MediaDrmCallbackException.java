// Stand-in for media3.
package androidx.media3.exoplayer.drm;

import java.io.IOException;

public final class MediaDrmCallbackException extends IOException {
  public MediaDrmCallbackException(Throwable cause) {
    super(cause);
  }
}
