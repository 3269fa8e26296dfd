package app.events;

/**
 * Receives playback events, and a signal when playback completes.
 */
public interface PlaybackObserver {
    void onCompleted();

    void onEvent(PlaybackEvent playbackEvent);
}
