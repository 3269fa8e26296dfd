package settings;

/**
 * Download settings: which track to prefer, and which to take when it is missing.
 */
public interface Settings {
    int getPreferredTrackSetting();

    /**
     * Used only when the preferred track is missing.
     */
    int getFallbackTrackSetting();
}
