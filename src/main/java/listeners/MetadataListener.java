package listeners;

import androidx.media3.common.Metadata;

/**
 * Timed metadata read from the media.
 */
public interface MetadataListener {
    /**
     * Media3 Metadata; which entries it holds depends on the media's format.
     */
    void onMetadata(Metadata metadata);
}
