// Stand-in for media3.
package androidx.media3.exoplayer.drm;

public interface DrmSessionManager {
  /** For media without DRM; the stand-in decrypts nothing. */
  DrmSessionManager DRM_UNSUPPORTED = new DrmSessionManager() {};
}
