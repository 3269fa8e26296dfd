// Stand-in for media3.
package androidx.media3.exoplayer.source;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;

/**
 * Unlike media3, carries no load task id, response headers or timing.
 */
public final class LoadEventInfo {
  public final DataSpec dataSpec;
  public final Uri uri;
  public final long bytesLoaded;

  public LoadEventInfo(DataSpec dataSpec, Uri uri, long bytesLoaded) {
    this.dataSpec = dataSpec;
    this.uri = uri;
    this.bytesLoaded = bytesLoaded;
  }
}
