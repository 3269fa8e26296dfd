// Stand-in for media3.
package androidx.media3.exoplayer.offline;

import android.content.Context;

/** The download service's notification helper; nothing here builds a notification with it. */
public final class DownloadNotificationHelper {
  public DownloadNotificationHelper(Context context, String channelId) {
  }
}
