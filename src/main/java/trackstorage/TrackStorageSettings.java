package trackstorage;

/**
 * The preferred and the fallback track setting of downloads.
 */
public final class TrackStorageSettings {
    /**
     * Both values are stored as given, with no range check.
     */
    public final int preferred;
    public final int fallback;

    public TrackStorageSettings(int preferred, int fallback) {
        this.preferred = preferred;
        this.fallback = fallback;
    }
}
