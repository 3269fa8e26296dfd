// Stand-in for media3.
package androidx.media3.exoplayer.drm;

public final class UnsupportedDrmException extends Exception {
  public final int reason;

  public UnsupportedDrmException(int reason) {
    this.reason = reason;
  }
}
