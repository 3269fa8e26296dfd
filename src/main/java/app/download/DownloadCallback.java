package app.download;

/**
 * Interface for handling download-related events.
 */
public interface DownloadCallback {
    /**
     * Called when download progress is updated.
     *
     * @param id       The unique identifier of the media item.
     * @param progress The download progress.
     */
    void onDownloadProgress(String id, float progress);

    /**
     * Called when a download is removed.
     *
     * @param id The unique identifier of the media item.
     */
    void onDownloadRemoved(String id);
}
