package ads;

import android.os.Parcelable;

/**
 * The DRM key callback that a playlist item carries; it is parcelled beside the item's JSON.
 */
public interface AdBreak extends Parcelable {
}
