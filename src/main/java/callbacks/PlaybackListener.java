package callbacks;

import events.PlaybackStateEvent;

/**
 * Told when playback becomes active or inactive, and when it starts buffering.
 */
public interface PlaybackListener {
    /**
     * The event tells whether playback became active or inactive.
     */
    void onPlaybackStateChanged(PlaybackStateEvent event);

    void onBuffering();
}
