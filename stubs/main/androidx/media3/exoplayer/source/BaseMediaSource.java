// Stand-in for media3.
package androidx.media3.exoplayer.source;

import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.extractor.text.webvtt.WebvttCueInfo;
import androidx.media3.extractor.text.webvtt.WebvttCueParser;
import androidx.media3.extractor.text.webvtt.WebvttParserUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the item's URI through the data source factory, lets the subclass read it, and adds the
 * item's sideloaded subtitles as text tracks.
 */
public abstract class BaseMediaSource implements MediaSource {
  protected final MediaItem mediaItem;
  protected final DataSource.Factory dataSourceFactory;
  private final List<Pair<Handler, MediaSourceEventListener>> eventListeners = new CopyOnWriteArrayList<>();
  private final Map<Format, List<WebvttCueInfo>> subtitleCues = new HashMap<>();
  private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;

  protected BaseMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
    this.mediaItem = mediaItem;
    this.dataSourceFactory = dataSourceFactory;
  }

  /** The source factories' shared part; the stand-in plays no encrypted media, so it keeps no DRM provider. */
  public abstract static class SourceFactory<F extends SourceFactory<F>> implements MediaSource.Factory {
    protected final DataSource.Factory dataSourceFactory;

    protected SourceFactory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public F setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
      return (F) this;
    }
  }

  /** Reads the loaded media into its timeline, adding the tracks it finds to groups. */
  protected abstract Timeline parse(Uri uri, byte[] data, List<TrackGroup> groups) throws IOException;

  @Override
  public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
    eventListeners.add(Pair.create(handler, eventListener));
  }

  @Override
  public final MediaItem getMediaItem() {
    return mediaItem;
  }

  @Override
  public final Timeline prepareSource() throws IOException {
    MediaItem.LocalConfiguration config = mediaItem.localConfiguration;
    List<TrackGroup> groups = new ArrayList<>();
    Timeline timeline = parse(config.uri, load(config.uri, config.customCacheKey, C.DATA_TYPE_MANIFEST), groups);
    subtitleCues.clear();
    for (MediaItem.SubtitleConfiguration subtitle : config.subtitleConfigurations) {
      Format format = new Format.Builder().setId(subtitle.id).setLabel(subtitle.label).setLanguage(subtitle.language)
          .setSelectionFlags(subtitle.selectionFlags).setSampleMimeType(subtitle.mimeType).build();
      groups.add(new TrackGroup(subtitle.id, format));
      if ("text/vtt".equals(subtitle.mimeType)) {
        try {
          subtitleCues.put(format, parseWebvtt(load(subtitle.uri, null, C.DATA_TYPE_MEDIA)));
        } catch (IOException e) {
          // A caption file that fails to load leaves its track without cues.
        }
      }
    }
    trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
    return timeline;
  }

  @Override
  public final TrackGroupArray getTrackGroups() {
    return trackGroups;
  }

  @Override
  public final List<Cue> getCues(Format format, long positionMs) {
    List<WebvttCueInfo> all = subtitleCues.get(format);
    if (all == null) {
      return Collections.emptyList();
    }
    List<Cue> cues = new ArrayList<>();
    for (WebvttCueInfo info : all) {
      if (info.startTimeUs <= positionMs * 1000 && positionMs * 1000 < info.endTimeUs) {
        cues.add(info.cue);
      }
    }
    return cues;
  }

  /** Reads the whole resource, telling the event listeners about the load. */
  protected final byte[] load(Uri uri, String cacheKey, int dataType) throws IOException {
    DataSpec dataSpec = new DataSpec.Builder().setUri(uri).setKey(cacheKey).build();
    MediaLoadData loadData = new MediaLoadData(dataType);
    LoadEventInfo started = new LoadEventInfo(dataSpec, uri, 0);
    dispatch(l -> l.onLoadStarted(0, null, started, loadData));
    DataSource dataSource = dataSourceFactory.createDataSource();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      dataSource.open(dataSpec);
      byte[] buffer = new byte[16 * 1024];
      int read;
      while ((read = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      LoadEventInfo failed = new LoadEventInfo(dataSpec, uri, out.size());
      dispatch(l -> l.onLoadError(0, null, failed, loadData, e, false));
      throw e;
    } finally {
      dataSource.close();
    }
    LoadEventInfo completed = new LoadEventInfo(dataSpec, uri, out.size());
    dispatch(l -> l.onLoadCompleted(0, null, completed, loadData));
    return out.toByteArray();
  }

  /** The sample MIME type of an RFC 6381 codec string or an MP4 sample entry type, or null. */
  protected static String mimeTypeOfCodec(String codec) {
    String c = codec.trim().toLowerCase();
    String[][] prefixes = {{"avc", "video/avc"}, {"hvc", "video/hevc"}, {"hev", "video/hevc"},
        {"vp09", "video/x-vnd.on2.vp9"}, {"av01", "video/av01"}, {"mp4a", "audio/mp4a-latm"},
        {"ac-3", "audio/ac3"}, {"ec-3", "audio/eac3"}, {"opus", "audio/opus"}, {"wvtt", "text/vtt"}};
    // Matching is by prefix alone, so every mp4a string gives audio/mp4a-latm, while media3's
    // MimeTypes looks at the object type and gives audio/mpeg for mp4a.40.34.
    for (String[] prefix : prefixes) {
      if (c.startsWith(prefix[0])) {
        return prefix[1];
      }
    }
    return null;
  }

  private interface Event {
    void send(MediaSourceEventListener listener);
  }

  private void dispatch(Event event) {
    for (Pair<Handler, MediaSourceEventListener> pair : eventListeners) {
      pair.first.post(() -> event.send(pair.second));
    }
  }

  private static List<WebvttCueInfo> parseWebvtt(byte[] data) throws IOException {
    ParsableByteArray input = new ParsableByteArray();
    input.reset(data, data.length);
    WebvttParserUtil.validateWebvttHeaderLine(input);
    List<WebvttCueInfo> cues = new ArrayList<>();
    String line;
    while ((line = input.readLine()) != null && !line.isEmpty()) {
      // The rest of the header block.
    }
    while (input.bytesLeft() > 0) {
      int blockStart = input.getPosition();
      line = input.readLine();
      if (line.isEmpty()) {
        continue;
      }
      // Style blocks are skipped and cues are parsed with no styles, so CSS in the file has no
      // effect, unlike media3's WebVTT parser, which applies it.
      if (line.startsWith("NOTE") || line.equals("STYLE")) {
        while ((line = input.readLine()) != null && !line.isEmpty()) {
          // A comment or style block.
        }
        continue;
      }
      input.setPosition(blockStart);
      WebvttCueInfo cue = WebvttCueParser.parseCue(input, Collections.emptyList());
      if (cue != null) {
        cues.add(cue);
      }
    }
    return cues;
  }
}
