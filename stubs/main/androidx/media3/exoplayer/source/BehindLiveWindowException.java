// Stand-in for media3.
package androidx.media3.exoplayer.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
  public BehindLiveWindowException() {
    super();
  }
}
