/*
 * Receives playback events one at a time, plus a completion signal.
 */
package app.events;

import app.event.PlaybackEvent;

public interface PlaybackObserver {
    void onCompleted();

    void onEvent(PlaybackEvent playbackEvent);
}
