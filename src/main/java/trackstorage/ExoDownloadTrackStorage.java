package trackstorage;

/**
 * The track choices of downloads, shared by the request handlers.
 */
public final class ExoDownloadTrackStorage {
}
