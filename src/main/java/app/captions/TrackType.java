package app.captions;

/**
 * Describes the type of data contained in the track.
 */
public enum TrackType {
    /**
     * CAPTIONS is the kind reported for a track that has none set.
     */
    CAPTIONS,
    CHAPTERS,
    THUMBNAILS;
}
