package ads;

import android.os.Parcelable;

import androidx.media3.exoplayer.drm.MediaDrmCallback;

/**
 * The DRM key callback that a playlist item carries; it is parcelled beside the item's JSON.
 */
public interface AdBreak extends Parcelable, MediaDrmCallback {
}
