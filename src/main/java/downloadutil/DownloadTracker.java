/*
 * Wraps a media3 DownloadManager and reads single downloads by id from its download index.
 */
package downloadutil;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;

/**
 * Looks up downloads in the download manager's index.
 */
public final class DownloadTracker {
    public final DownloadManager downloadManager;

    public DownloadTracker(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public Download getDownload(String id) {
        // A failed index read is reported as null, the same result as an id that has no download.
        try {
            return downloadManager.getDownloadIndex().getDownload(id);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
