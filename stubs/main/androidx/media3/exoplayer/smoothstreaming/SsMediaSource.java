// Stand-in for media3.
package androidx.media3.exoplayer.smoothstreaming;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.SinglePeriodTimeline;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A SmoothStreaming stream: live when the manifest says IsLive; its duration stays unknown. */
public final class SsMediaSource extends BaseMediaSource {
  private SsMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
    super(mediaItem, dataSourceFactory);
  }

  @Override
  protected Timeline parse(Uri uri, byte[] data, List<TrackGroup> groups) {
    boolean live = new String(data, StandardCharsets.UTF_8).matches("(?is).*IsLive=\"true\".*");
    // No tracks are added and the window stays unseekable with unknown duration, unlike media3,
    // which reads the stream indexes and duration from the manifest.
    return new SinglePeriodTimeline(C.TIME_UNSET, 0, false, live, null, mediaItem);
  }

  public static final class Factory extends BaseMediaSource.SourceFactory<Factory> {
    public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
      super(manifestDataSourceFactory != null ? manifestDataSourceFactory : chunkSourceFactory.dataSourceFactory);
    }

    @Override
    public SsMediaSource createMediaSource(MediaItem mediaItem) {
      return new SsMediaSource(mediaItem, dataSourceFactory);
    }
  }
}
