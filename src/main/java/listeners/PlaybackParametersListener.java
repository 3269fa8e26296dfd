package listeners;

import androidx.media3.common.PlaybackParameters;

/**
 * Changes of the playback speed.
 */
public interface PlaybackParametersListener {
    /**
     * Media3 PlaybackParameters carries speed and pitch together.
     */
    void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
}
