package environment;

import settings.TrackSettings;

/**
 * What the app tells a provider: the track names, and the caption track to show first (null for
 * none).
 */
public interface PlayerContext extends TrackSettings {
    /**
     * Callers must handle null, which means no caption track at first.
     */
    String getDefaultCaptionTrack();
}
