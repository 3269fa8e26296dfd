package settings;

/**
 * The names given to tracks that have none: the automatic quality and an unnamed audio track.
 */
public interface TrackSettings {
    /**
     * The label of the automatic quality choice, which has no name of its own.
     */
    String getAutoQualityLabel();

    String getDefaultAudioTrackName();
}
