// Stand-in for media3.
package androidx.media3.exoplayer.drm;

import java.io.IOException;

public interface DrmSession {
  class DrmSessionException extends IOException {
    public final int errorCode;

    public DrmSessionException(Throwable cause, int errorCode) {
      super(cause);
      this.errorCode = errorCode;
    }
  }
}
