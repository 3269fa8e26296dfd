/*
 * Bundles the offline download parts into one object that is handed out as the DownloadApi. These
 * parts are the single-item and bulk request handlers, the download tracker, the playlist item
 * parser and the notification manager. The constructor only stores each reference and the class
 * adds no behaviour of its own.
 */
package offline;

import app.download.DownloadApi;
import ads.json.PlaylistItemParser;
import bulk.BulkRequestHandler;
import downloadutil.DownloadTracker;
import notification.DownloadNotificationManager;
import request.DownloadRequestHandler;

/**
 * The shared offline parts: request handlers, the download tracker, the item parser and the
 * notification manager.
 */
public final class OfflineComponents implements DownloadApi {
    public final DownloadRequestHandler downloadRequestHandler;
    public final BulkRequestHandler bulkRequestHandler;
    public final DownloadTracker downloadTracker;
    public final PlaylistItemParser playlistItemParser;
    public final DownloadNotificationManager notificationManager;

    /**
     * All five fields are final and set only here. To change one component, a new
     * OfflineComponents has to be built with it.
     */
    public OfflineComponents(DownloadRequestHandler downloadRequestHandler, BulkRequestHandler bulkRequestHandler,
                             DownloadTracker downloadTracker, PlaylistItemParser playlistItemParser,
                             DownloadNotificationManager notificationManager) {
        this.downloadRequestHandler = downloadRequestHandler;
        this.bulkRequestHandler = bulkRequestHandler;
        this.downloadTracker = downloadTracker;
        this.playlistItemParser = playlistItemParser;
        this.notificationManager = notificationManager;
    }
}
