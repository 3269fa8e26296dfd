package app.listeners;

import events.IndexEvent;
import events.Trackable;

/**
 * Receives AudioTrackEvent.AUDIO_TRACK_CHANGED: the index of the new track.
 */
public interface AudioTrackChangedListener extends Trackable {
    /**
     * The event's index is the newly selected audio track.
     */
    void onAudioTrackChanged(IndexEvent evt);
}
