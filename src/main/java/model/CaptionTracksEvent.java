package model;

import app.captions.Track;

import java.util.List;

/**
 * The caption tracks found in the media's metadata.
 */
public final class CaptionTracksEvent {
    public final List<Track> tracks;

    /**
     * The list is stored as given, not copied.
     */
    public CaptionTracksEvent(List<Track> tracks) {
        this.tracks = tracks;
    }
}
