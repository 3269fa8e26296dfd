/*
 * Holds the context, the notification helper and the download manager that download notifications
 * are built from; nothing in this class posts a notification itself.
 */
package notification;

import android.content.Context;

import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;

/**
 * Shows download progress notifications for the download manager's downloads.
 */
public final class DownloadNotificationManager {
    public final Context context;
    public final DownloadNotificationHelper helper;
    public final DownloadManager downloadManager;

    /**
     * The three references are stored exactly as passed and are final, so they can only be set
     * here.
     */
    public DownloadNotificationManager(Context context, DownloadNotificationHelper helper, DownloadManager downloadManager) {
        this.context = context;
        this.helper = helper;
        this.downloadManager = downloadManager;
    }
}
