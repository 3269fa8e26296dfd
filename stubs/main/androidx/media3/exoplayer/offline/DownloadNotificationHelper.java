// Stand-in for media3.
package androidx.media3.exoplayer.offline;

import android.content.Context;

/** Builds the download service's notifications on the given channel. */
public final class DownloadNotificationHelper {
  private final String channelId;

  public DownloadNotificationHelper(Context context, String channelId) {
    this.channelId = channelId;
  }
}
