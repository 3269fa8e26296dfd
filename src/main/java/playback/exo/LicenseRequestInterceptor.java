/*
 * Wraps a DRM callback. The listener runs before the delegate, so it sees each payload even when
 * the delegate then fails. Any exception from the delegate is printed and rethrown unchanged, so
 * the caller still gets the failure.
 */
package playback.exo;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;
import androidx.media3.exoplayer.drm.MediaDrmCallbackException;

import java.util.UUID;

import ads.AdBreak;

/**
 * Reports the payload of each DRM request to a listener, then hands the request to the delegate.
 */
public final class LicenseRequestInterceptor implements MediaDrmCallback {

    public interface KeyRequestListener {
        void onKeyRequest(UUID schemeUuid, byte[] data);
    }

    public AdBreak delegate;
    public KeyRequestListener keyListener;

    public LicenseRequestInterceptor(AdBreak delegate, KeyRequestListener keyListener) {
        this.delegate = delegate;
        this.keyListener = keyListener;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws MediaDrmCallbackException {
        // Only the request bytes and scheme UUID are passed on; the listener cannot change the
        // request or its result.
        keyListener.onKeyRequest(uuid, keyRequest.getData());
        try {
            return delegate.executeKeyRequest(uuid, keyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // This rethrow keeps the declared MediaDrmCallbackException type valid.
            throw e;
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) throws MediaDrmCallbackException {
        // Provisioning data goes to the same listener method as key data, so the listener cannot
        // tell the two kinds apart from the call alone.
        keyListener.onKeyRequest(uuid, provisionRequest.getData());
        try {
            return delegate.executeProvisionRequest(uuid, provisionRequest);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
