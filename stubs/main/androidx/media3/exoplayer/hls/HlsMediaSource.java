// Stand-in for media3.
package androidx.media3.exoplayer.hls;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.UriUtil;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.SinglePeriodTimeline;
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HLS stream. A multivariant playlist gives the tracks (#EXT-X-STREAM-INF variants, #EXT-X-MEDIA
 * renditions) and its first variant's media playlist gives the timeline: the sum of #EXTINF, live
 * without #EXT-X-ENDLIST. The segments themselves are not read.
 */
public final class HlsMediaSource extends BaseMediaSource {
  private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

  private HlsMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
    super(mediaItem, dataSourceFactory);
  }

  @Override
  protected Timeline parse(Uri uri, byte[] data, List<TrackGroup> groups) throws IOException {
    List<String> lines = lines(uri, data);
    for (String line : lines) {
      if (line.startsWith("#EXT-X-STREAM-INF")) {
        Uri variant = readMultivariant(uri, lines, groups);
        lines = lines(variant, load(variant, null, C.DATA_TYPE_MANIFEST));
        // The playlist is read once at preparation, so a live timeline here never moves on; media3
        // keeps reloading a live media playlist while it plays.
        return timeline(lines);
      }
    }
    addMuxedTracks(lines, groups);
    return timeline(lines);
  }

  private Timeline timeline(List<String> lines) {
    List<String> tags = new ArrayList<>();
    long durationUs = 0;
    long targetDurationUs = 0;
    long startTimeUs = 0;
    boolean hasEndTag = false;
    boolean hasProgramDateTime = false;
    for (String line : lines) {
      if (!line.startsWith("#EXT")) {
        continue;
      }
      tags.add(line);
      String value = line.substring(line.indexOf(':') + 1);
      if (line.startsWith("#EXTINF:")) {
        durationUs += (long) (Double.parseDouble(value.split(",", 2)[0].trim()) * 1000000);
      } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
        targetDurationUs = Long.parseLong(value.trim()) * 1000000;
      } else if (line.equals("#EXT-X-ENDLIST")) {
        hasEndTag = true;
      } else if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME:") && !hasProgramDateTime) {
        try {
          long dateTimeMs = OffsetDateTime.parse(value.trim().replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2"))
              .toInstant().toEpochMilli();
          startTimeUs = dateTimeMs * 1000 - durationUs;
          hasProgramDateTime = true;
        } catch (RuntimeException e) {
          // An unreadable date leaves the start at 0.
        }
      }
    }
    HlsMediaPlaylist playlist = new HlsMediaPlaylist(tags, startTimeUs, durationUs, targetDurationUs, hasEndTag, hasProgramDateTime);
    long defaultPositionUs = hasEndTag ? 0 : Math.max(0, durationUs - 3 * targetDurationUs);
    return new SinglePeriodTimeline(durationUs, defaultPositionUs, true, !hasEndTag, new HlsManifest(playlist), mediaItem);
  }

  private static List<String> lines(Uri uri, byte[] data) throws UnrecognizedInputFormatException {
    String text = new String(data, StandardCharsets.UTF_8).replace("\uFEFF", "");
    if (!text.trim().startsWith("#EXTM3U")) {
      throw new UnrecognizedInputFormatException("Input does not start with the #EXTM3U header.", uri);
    }
    List<String> lines = new ArrayList<>();
    for (String line : text.split("\r?\n|\r")) {
      if (!line.trim().isEmpty()) {
        lines.add(line.trim());
      }
    }
    return lines;
  }

  private static Map<String, String> attributes(String line) {
    Map<String, String> attributes = new HashMap<>();
    Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
    while (matcher.find()) {
      String value = matcher.group(2);
      attributes.put(matcher.group(1), value.startsWith("\"") ? value.substring(1, value.length() - 1) : value);
    }
    return attributes;
  }

  private static int intAttribute(Map<String, String> attributes, String name) {
    String value = attributes.get(name);
    return value == null ? Format.NO_VALUE : Integer.parseInt(value.split("/")[0].trim());
  }

  /** Adds the variants and renditions as tracks and returns the first variant's URI. */
  private static Uri readMultivariant(Uri uri, List<String> lines, List<TrackGroup> groups) {
    List<HlsTrackMetadataEntry.VariantInfo> infos = new ArrayList<>();
    List<Format> videoVariants = new ArrayList<>();
    List<Format> audioVariants = new ArrayList<>();
    List<Map<String, String>> renditions = new ArrayList<>();
    Map<String, String> groupAudioCodecs = new HashMap<>();
    String firstVariant = null;
    String muxedAudioCodec = null;
    for (int i = 0; i < lines.size(); i++) {
      String line = lines.get(i);
      if (line.startsWith("#EXT-X-MEDIA:")) {
        renditions.add(attributes(line));
      }
      if (!line.startsWith("#EXT-X-STREAM-INF:")) {
        continue;
      }
      Map<String, String> a = attributes(line);
      while (i + 1 < lines.size() && lines.get(i + 1).startsWith("#")) {
        i++;
      }
      if (firstVariant == null && i + 1 < lines.size()) {
        firstVariant = lines.get(i + 1);
      }
      String videoCodec = null;
      String audioCodec = null;
      for (String codec : a.containsKey("CODECS") ? a.get("CODECS").split(",") : new String[0]) {
        String mimeType = mimeTypeOfCodec(codec);
        if (mimeType != null && mimeType.startsWith("video/")) {
          videoCodec = codec.trim();
        } else if (mimeType != null && mimeType.startsWith("audio/")) {
          audioCodec = codec.trim();
        }
      }
      HlsTrackMetadataEntry.VariantInfo info = new HlsTrackMetadataEntry.VariantInfo(a.get("AUDIO"), a.get("SUBTITLES"));
      infos.add(info);
      if (audioCodec != null && a.get("AUDIO") != null) {
        groupAudioCodecs.put(a.get("AUDIO"), audioCodec);
      }
      Format.Builder format = new Format.Builder().setId(String.valueOf(infos.size() - 1))
          .setAverageBitrate(intAttribute(a, "AVERAGE-BANDWIDTH")).setPeakBitrate(intAttribute(a, "BANDWIDTH"))
          .setMetadata(new Metadata(new HlsTrackMetadataEntry(null, null, Collections.singletonList(info))));
      if (a.containsKey("RESOLUTION") || videoCodec != null || audioCodec == null) {
        String[] resolution = a.containsKey("RESOLUTION") ? a.get("RESOLUTION").split("x") : null;
        format.setCodecs(videoCodec).setSampleMimeType(videoCodec == null ? "video/avc" : mimeTypeOfCodec(videoCodec))
            .setWidth(resolution == null ? Format.NO_VALUE : Integer.parseInt(resolution[0].trim()))
            .setHeight(resolution == null ? Format.NO_VALUE : Integer.parseInt(resolution[1].trim()))
            .setFrameRate(a.containsKey("FRAME-RATE") ? Float.parseFloat(a.get("FRAME-RATE")) : Format.NO_VALUE);
        videoVariants.add(format.build());
        if (audioCodec != null && a.get("AUDIO") == null) {
          muxedAudioCodec = audioCodec;
        }
      } else {
        audioVariants.add(format.setCodecs(audioCodec).setSampleMimeType(mimeTypeOfCodec(audioCodec)).build());
      }
    }
    List<Format> variants = videoVariants.isEmpty() ? audioVariants : videoVariants;
    if (!variants.isEmpty()) {
      groups.add(new TrackGroup("main", variants.toArray(new Format[0])));
    }
    boolean hasAudioRenditions = false;
    for (Map<String, String> r : renditions) {
      String type = r.get("TYPE");
      String groupId = r.get("GROUP-ID");
      String name = r.get("NAME");
      List<HlsTrackMetadataEntry.VariantInfo> users = new ArrayList<>();
      for (HlsTrackMetadataEntry.VariantInfo info : infos) {
        if (groupId != null && (groupId.equals(info.audioGroupId) || groupId.equals(info.subtitleGroupId))) {
          users.add(info);
        }
      }
      int flags = ("YES".equals(r.get("DEFAULT")) ? C.SELECTION_FLAG_DEFAULT : 0)
          | ("YES".equals(r.get("AUTOSELECT")) ? C.SELECTION_FLAG_AUTOSELECT : 0);
      Format.Builder format = new Format.Builder().setId(groupId + ":" + name).setLabel(name)
          .setLanguage(r.get("LANGUAGE")).setSelectionFlags(flags)
          .setMetadata(new Metadata(new HlsTrackMetadataEntry(groupId, name, users)));
      if ("AUDIO".equals(type)) {
        hasAudioRenditions = true;
        String codec = groupAudioCodecs.get(groupId);
        format.setCodecs(codec).setSampleMimeType(codec == null ? "audio/mp4a-latm" : mimeTypeOfCodec(codec))
            .setChannelCount(intAttribute(r, "CHANNELS"));
      } else if ("SUBTITLES".equals(type)) {
        format.setSampleMimeType("text/vtt");
      } else {
        continue;
      }
      groups.add(new TrackGroup(groupId + ":" + name, format.build()));
    }
    if (!hasAudioRenditions && muxedAudioCodec != null) {
      groups.add(new TrackGroup("audio", new Format.Builder().setId("audio").setCodecs(muxedAudioCodec)
          .setSampleMimeType(mimeTypeOfCodec(muxedAudioCodec)).build()));
    }
    return UriUtil.resolveToUri(uri.toString(), firstVariant == null ? "" : firstVariant);
  }

  /** A media playlist alone names no codecs: its tracks follow the segments' file type. */
  private static void addMuxedTracks(List<String> lines, List<TrackGroup> groups) {
    String segment = "";
    for (String line : lines) {
      if (!line.startsWith("#")) {
        segment = line.toLowerCase().split("\\?")[0];
        break;
      }
    }
    if (!segment.endsWith(".aac") && !segment.endsWith(".m4a")) {
      groups.add(new TrackGroup("video", new Format.Builder().setId("video").setSampleMimeType("video/avc").build()));
    }
    groups.add(new TrackGroup("audio", new Format.Builder().setId("audio").setSampleMimeType("audio/mp4a-latm").build()));
  }

  public static final class Factory extends BaseMediaSource.SourceFactory<Factory> {
    public Factory(DataSource.Factory dataSourceFactory) {
      super(dataSourceFactory);
    }

    /** The stand-in reads tracks from the playlists alone, as chunkless preparation does. */
    public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
      // The flag is ignored, so false still gives playlist-only tracks; in media3, false makes
      // preparation load the first chunks to find the tracks.
      return this;
    }

    @Override
    public HlsMediaSource createMediaSource(MediaItem mediaItem) {
      return new HlsMediaSource(mediaItem, dataSourceFactory);
    }
  }
}
