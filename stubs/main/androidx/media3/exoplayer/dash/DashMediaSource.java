// Stand-in for media3.
package androidx.media3.exoplayer.dash;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.SinglePeriodTimeline;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A DASH stream: the MPD's type and mediaPresentationDuration; no segments are read. */
public final class DashMediaSource extends BaseMediaSource {
  /**
   * Only a PT duration is matched, so one with a day part, such as P1DT2H, leaves the duration
   * unset, whereas media3 parses any xs:duration.
   */
  private static final Pattern DURATION = Pattern.compile(
      "mediaPresentationDuration=\"PT(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?\"");

  private DashMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
    super(mediaItem, dataSourceFactory);
  }

  @Override
  protected Timeline parse(Uri uri, byte[] data, List<TrackGroup> groups) {
    String mpd = new String(data, StandardCharsets.UTF_8);
    boolean dynamic = mpd.contains("type=\"dynamic\"");
    Matcher m = DURATION.matcher(mpd);
    long durationUs = C.TIME_UNSET;
    if (m.find()) {
      double seconds = (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * 3600)
          + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)) * 60)
          + (m.group(3) == null ? 0 : Double.parseDouble(m.group(3)));
      durationUs = (long) (seconds * 1000000);
    }
    DashManifest manifest = new DashManifest(dynamic, durationUs == C.TIME_UNSET ? C.TIME_UNSET : durationUs / 1000);
    return new SinglePeriodTimeline(durationUs, 0, durationUs != C.TIME_UNSET, dynamic, manifest, mediaItem);
  }

  public static final class Factory extends BaseMediaSource.SourceFactory<Factory> {
    public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
      super(manifestDataSourceFactory != null ? manifestDataSourceFactory : chunkSourceFactory.dataSourceFactory);
    }

    @Override
    public DashMediaSource createMediaSource(MediaItem mediaItem) {
      return new DashMediaSource(mediaItem, dataSourceFactory);
    }
  }
}
