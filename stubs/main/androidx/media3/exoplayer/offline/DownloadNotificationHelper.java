// Stand-in for media3.
package androidx.media3.exoplayer.offline;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.List;

/** Builds the download service's notifications on the given channel. */
public final class DownloadNotificationHelper {
  private final String channelId;

  public DownloadNotificationHelper(Context context, String channelId) {
    this.channelId = channelId;
  }

  /** Shows the share of the downloads' bytes done, indeterminate while a length is unknown. */
  public Notification buildProgressNotification(Context context, int smallIcon, PendingIntent contentIntent,
                         String message, List<Download> downloads, int notMetRequirements) {
    long total = 0;
    long done = 0;
    boolean unknown = downloads.isEmpty();
    for (Download download : downloads) {
      unknown |= download.contentLength <= 0;
      total += Math.max(0, download.contentLength);
      done += download.getBytesDownloaded();
    }
    return build(context, smallIcon, contentIntent, message, true)
        .setProgress(100, unknown ? 0 : (int) (done * 100 / total), unknown).build();
  }

  public Notification buildDownloadCompletedNotification(Context context, int smallIcon, PendingIntent contentIntent, String message) {
    return build(context, smallIcon, contentIntent, message, false).build();
  }

  public Notification buildDownloadFailedNotification(Context context, int smallIcon, PendingIntent contentIntent, String message) {
    return build(context, smallIcon, contentIntent, message, false).build();
  }

  private Notification.Builder build(Context context, int smallIcon, PendingIntent contentIntent, String message, boolean ongoing) {
    return new Notification.Builder(context, channelId).setSmallIcon(smallIcon).setContentIntent(contentIntent)
        .setContentText(message).setOngoing(ongoing).setShowWhen(!ongoing);
  }
}
