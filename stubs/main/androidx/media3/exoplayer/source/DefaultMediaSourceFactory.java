// Stand-in for media3.
package androidx.media3.exoplayer.source;

import android.content.Context;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;

/** Picks the HLS, DASH, SmoothStreaming or progressive source by the item's MIME type, else its URI. */
public final class DefaultMediaSourceFactory implements MediaSource.Factory {
  private DataSource.Factory dataSourceFactory;

  public DefaultMediaSourceFactory(Context context) {
    dataSourceFactory = new DefaultDataSourceFactory(context, null, new DefaultHttpDataSource.Factory());
  }

  public DefaultMediaSourceFactory setDataSourceFactory(DataSource.Factory dataSourceFactory) {
    this.dataSourceFactory = dataSourceFactory;
    return this;
  }

  /** The stand-in plays no encrypted media. */
  @Override
  public DefaultMediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
    return this;
  }

  @Override
  public MediaSource createMediaSource(MediaItem mediaItem) {
    String mimeType = mediaItem.localConfiguration.mimeType == null ? "" : mediaItem.localConfiguration.mimeType.toLowerCase();
    int type = Util.inferContentType(mediaItem.localConfiguration.uri);
    if (mimeType.equals("application/x-mpegurl") || mimeType.equals("application/vnd.apple.mpegurl")) {
      type = C.CONTENT_TYPE_HLS;
    } else if (mimeType.equals("application/dash+xml")) {
      type = C.CONTENT_TYPE_DASH;
    } else if (mimeType.equals("application/vnd.ms-sstr+xml")) {
      type = C.CONTENT_TYPE_SS;
    }
    if (type == C.CONTENT_TYPE_HLS) {
      return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
    } else if (type == C.CONTENT_TYPE_DASH) {
      return new DashMediaSource.Factory(null, dataSourceFactory).createMediaSource(mediaItem);
    } else if (type == C.CONTENT_TYPE_SS) {
      return new SsMediaSource.Factory(null, dataSourceFactory).createMediaSource(mediaItem);
    }
    // Any other type falls to progressive here, RTSP included; media3 builds an RTSP source when
    // that module is present.
    return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
  }
}
