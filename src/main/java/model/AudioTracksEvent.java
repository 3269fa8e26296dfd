package model;

import audio.AudioTrack;

import java.util.List;

/**
 * The audio tracks found in the media's metadata.
 */
public final class AudioTracksEvent {
    public final List<AudioTrack> tracks;

    /**
     * The list is stored as given, not copied.
     */
    public AudioTracksEvent(List<AudioTrack> tracks) {
        this.tracks = tracks;
    }
}
