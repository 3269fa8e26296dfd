// Stand-in for media3.
package androidx.media3.exoplayer.drm;

import java.util.UUID;

/** Holds the callback that would fetch keys; the stand-in plays no encrypted media. */
public final class DefaultDrmSessionManager implements DrmSessionManager {
  public final MediaDrmCallback callback;

  private DefaultDrmSessionManager(MediaDrmCallback callback) {
    this.callback = callback;
  }

  public static final class Builder {
    public DefaultDrmSessionManager build(MediaDrmCallback mediaDrmCallback) {
      return new DefaultDrmSessionManager(mediaDrmCallback);
    }
  }

  public static final class MissingSchemeDataException extends Exception {
    public MissingSchemeDataException(UUID uuid) {
      super("Media does not support uuid: " + uuid);
    }
  }
}
