package listeners;

import androidx.media3.common.VideoSize;

/**
 * The player's state, errors, first frame and video size, as the event forwarder passes them on.
 */
public interface PlaybackStateListener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayerError(Exception error);

    /**
     * Does nothing by default; override it only if the first frame matters.
     */
    default void onRenderedFirstFrame() {
    }

    void onVideoSizeChanged(VideoSize videoSize);
}
