// Stand-in for media3.
package androidx.media3.exoplayer.drm;

import java.util.UUID;

public interface MediaDrmCallback {
  byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException;

  byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException;
}
