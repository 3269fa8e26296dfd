// Stand-in for media3.
package androidx.media3.exoplayer.source;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.datasource.DataSource;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A single media file; its duration and tracks come from an MP4 header, else are unknown. */
public final class ProgressiveMediaSource extends BaseMediaSource {
  private ProgressiveMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
    super(mediaItem, dataSourceFactory);
  }

  @Override
  protected Timeline parse(Uri uri, byte[] data, List<TrackGroup> groups) {
    long durationUs = C.TIME_UNSET;
    if (data.length >= 8 && ("ftyp".equals(ascii(data, 4)) || "moov".equals(ascii(data, 4)))) {
      durationUs = readBoxes(data, 0, data.length, groups, null);
    }
    // Input that is not MP4 gives an unseekable timeline of unknown duration and no tracks here,
    // whereas media3 extracts many formats and fails with UnrecognizedInputFormatException only
    // when no extractor recognizes the data.
    return new SinglePeriodTimeline(durationUs, 0, durationUs != C.TIME_UNSET, false, null, mediaItem);
  }

  private static String ascii(byte[] data, int offset) {
    return new String(data, offset, 4, StandardCharsets.US_ASCII);
  }

  private static long u32(byte[] d, int i) {
    return ((d[i] & 0xFFL) << 24) | ((d[i + 1] & 0xFFL) << 16) | ((d[i + 2] & 0xFFL) << 8) | (d[i + 3] & 0xFFL);
  }

  /**
   * Walks MP4 boxes: mvhd gives the duration, and each trak a track from its hdlr, tkhd (size)
   * and stsd (codec). track holds {handler, width, height, codec} while a trak is read.
   */
  private static long readBoxes(byte[] d, int start, int end, List<TrackGroup> groups, Object[] track) {
    long durationUs = C.TIME_UNSET;
    for (int pos = start; pos + 8 <= end; ) {
      long size = u32(d, pos);
      String type = ascii(d, pos + 4);
      int header = 8;
      if (size == 1 && pos + 16 <= end) {
        size = (u32(d, pos + 8) << 32) | u32(d, pos + 12);
        header = 16;
      } else if (size == 0) {
        size = end - pos;
      }
      if (size < header || pos + size > end) {
        break;
      }
      int body = pos + header;
      int boxEnd = (int) (pos + size);
      if (type.equals("moov") || type.equals("mdia") || type.equals("minf") || type.equals("stbl")) {
        long found = readBoxes(d, body, boxEnd, groups, track);
        durationUs = found != C.TIME_UNSET ? found : durationUs;
      } else if (type.equals("trak")) {
        Object[] trak = new Object[4];
        readBoxes(d, body, boxEnd, groups, trak);
        addTrack(groups, trak);
      } else if (type.equals("mvhd") && body + 28 <= boxEnd) {
        boolean v1 = d[body] == 1;
        long timescale = u32(d, body + (v1 ? 20 : 12));
        long duration = v1 ? (u32(d, body + 24) << 32) | u32(d, body + 28) : u32(d, body + 16);
        durationUs = timescale > 0 ? duration * 1000000 / timescale : C.TIME_UNSET;
      } else if (track != null && type.equals("hdlr") && body + 12 <= boxEnd) {
        track[0] = ascii(d, body + 8);
      } else if (track != null && type.equals("tkhd") && boxEnd - 8 >= body) {
        track[1] = (int) (u32(d, boxEnd - 8) >> 16);
        track[2] = (int) (u32(d, boxEnd - 4) >> 16);
      } else if (track != null && type.equals("stsd") && body + 16 <= boxEnd) {
        track[3] = ascii(d, body + 12);
      }
      pos = boxEnd;
    }
    return durationUs;
  }

  private static void addTrack(List<TrackGroup> groups, Object[] track) {
    String codec = track[3] == null ? "" : (String) track[3];
    String mimeType = mimeTypeOfCodec(codec);
    Format.Builder format = new Format.Builder().setId(String.valueOf(groups.size() + 1)).setCodecs(codec);
    // Only video and audio tracks are kept, so subtitle tracks inside an MP4 are dropped, unlike
    // media3's MP4 extractor.
    if ("vide".equals(track[0])) {
      format.setSampleMimeType(mimeType != null ? mimeType : "video/avc");
      format.setWidth(track[1] == null ? Format.NO_VALUE : (Integer) track[1]);
      format.setHeight(track[2] == null ? Format.NO_VALUE : (Integer) track[2]);
    } else if ("soun".equals(track[0])) {
      format.setSampleMimeType(mimeType != null ? mimeType : "audio/mp4a-latm");
    } else {
      return;
    }
    groups.add(new TrackGroup(String.valueOf(groups.size()), format.build()));
  }

  public static final class Factory extends BaseMediaSource.SourceFactory<Factory> {
    public Factory(DataSource.Factory dataSourceFactory) {
      super(dataSourceFactory);
    }

    @Override
    public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
      return new ProgressiveMediaSource(mediaItem, dataSourceFactory);
    }
  }
}
