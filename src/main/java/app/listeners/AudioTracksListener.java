package app.listeners;

import events.AudioTracksEvent;
import events.Trackable;

/**
 * Receives AudioTrackEvent.AUDIO_TRACKS: the tracks and the current one.
 */
public interface AudioTracksListener extends Trackable {
    /**
     * The event holds every track and the index of the current one.
     */
    void onAudioTracks(AudioTracksEvent evt);
}
