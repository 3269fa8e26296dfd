/*
 * Receives Media3 player, analytics, renderer, metadata and media-source callbacks in one object.
 * Most timing callbacks subtract startTimeMs, captured at construction from
 * SystemClock.elapsedRealtime, from the current elapsed realtime and format the difference in
 * seconds with the shared timeFormat; timeline, track and metadata callbacks walk their arguments
 * and build per-item strings. Player errors, DRM session errors, load errors and audio underruns
 * end in Log.e under the tag "EventLogger", and all but player errors go through logError, which
 * also forwards the exception to the ErrorSink.
 */
package playback.exo;

import android.os.SystemClock;
import android.util.Log;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.id3.ApicFrame;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.GeobFrame;
import androidx.media3.extractor.metadata.id3.Id3Frame;
import androidx.media3.extractor.metadata.id3.PrivFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.metadata.id3.UrlLinkFrame;

import errors.ErrorSink;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

/** Logs player events using {@link Log}. */
public final class PlaybackEventLogger implements Player.Listener, AnalyticsListener,
    AudioRendererEventListener,
    MetadataOutput,
    MediaSourceEventListener,
    VideoRendererEventListener {

  /**
   * Shared by every instance: Locale.US keeps a period as the decimal separator and grouping is
   * turned off, so 1234567 ms becomes 1234.567 seconds and formats as "1234.57", while 1234 ms
   * formats as "1.23".
   */
  public static final NumberFormat timeFormat = NumberFormat.getInstance(Locale.US);
  static {
    // Equal minimum and maximum fix the output at exactly two decimals, so 2000 ms formats as
    // "2.00" rather than "2".
    timeFormat.setMinimumFractionDigits(2);
    timeFormat.setMaximumFractionDigits(2);
    timeFormat.setGroupingUsed(false);
  }

  public final MappingTrackSelector trackSelector;
  /**
   * Scratch objects reused by onTimelineChanged, which fills them in place through getPeriod and
   * getWindow instead of allocating per index, so after a call they hold only the last index read.
   */
  public final Timeline.Window window;
  public final Timeline.Period period;
  /**
   * Baseline for every session time below; elapsedRealtime is monotonic and counts through deep
   * sleep, so differences ignore wall-clock changes.
   */
  public final long startTimeMs;
  /**
   * Receives every exception handed to logError, including the null sent for audio underruns.
   */
  public final ErrorSink errorSink;

  public PlaybackEventLogger(
      MappingTrackSelector trackSelector, ErrorSink sink) {
    this.trackSelector = trackSelector;
    window = new Timeline.Window();
    period = new Timeline.Period();
    startTimeMs = SystemClock.elapsedRealtime();
    errorSink = sink;
  }

  // Player.Listener

  @Override
  public void onTimelineChanged(Timeline timeline, int reason) {
    int periodCount = timeline.getPeriodCount();
    int windowCount = timeline.getWindowCount();
    // Only the first three periods and first three windows are read; a timeline with ten windows
    // visits indices 0 to 2, and an empty timeline runs neither loop.
    for (int i = 0; i < Math.min(periodCount, 3); i++) {
      timeline.getPeriod(i, period);
        long durationMs = period.getDurationMs();
        // Durations equal to the unset-time marker used in logError are skipped, since
        // getDurationMs reports it when a length is unknown; a 90500 ms period becomes 90.5
        // seconds, formatted "90.50".
        if (durationMs != -9223372036854775807L) {
          timeFormat.format(durationMs / 1000f);
        }
    }
    for (int i = 0; i < Math.min(windowCount, 3); i++) {
      timeline.getWindow(i, window);
        long durationMs = window.getDurationMs();
        if (durationMs != -9223372036854775807L) {
          timeFormat.format(durationMs / 1000f);
        }
       boolean isSeekable = window.isSeekable;
       boolean isDynamic = window.isDynamic;
    }
  }

  @Override
  public void onPlaybackStateChanged(int state) {
    // Stamped with time since this logger was built, not the player position; 2500 ms after
    // construction formats as "2.50".
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }

  @Override
  public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }

  @Override
  public void onIsLoadingChanged(boolean isLoading) {
 
  }

  @Override
  public void onPlayerError(PlaybackException e) {
    // Player errors go straight to Log.e instead of through logError, so the ErrorSink is not
    // called for them.
    long sessionTimeMs = SystemClock.elapsedRealtime() - startTimeMs;
    Log.e("EventLogger", "playerFailed ["
        + (sessionTimeMs == -9223372036854775807L ? "?" : timeFormat.format(sessionTimeMs / 1000f))
        + "]", e);
  }

  @Override
  public void onPositionDiscontinuity(
      Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
  
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    // Speed and pitch are rounded to two decimals in the default locale, e.g. speed 1.5 gives
    // "speed=1.50" where that locale uses a period.
    String.format(
        "[speed=%.2f, pitch=%.2f]", playbackParameters.speed, playbackParameters.pitch);
  }

  @Override
  public void onTracksChanged(Tracks tracks) {

    for (int i = 0; i < tracks.getGroups().size(); i++) {
      Tracks.Group trackGroup = tracks.getGroups().get(i);
      trackGroup.getType();
      trackGroup.isSelected();
      // Each track of each group has its selection state, support level and Format summary read; a
      // group of length 0 skips this inner loop.
      for (int j = 0; j < trackGroup.length; j++) {
        Format format = trackGroup.getTrackFormat(j);
        trackGroup.isTrackSelected(j);
        trackGroup.getTrackSupport(j);
        Format.toLogString(format);
      }
    }
  }

  @Override
  public void onMetadata(Metadata metadata) {
    for (int i = 0; i < metadata.length(); i++) {
      Metadata.Entry entry = metadata.get(i);

      // The specific ID3 frame classes are tested before Id3Frame because they extend it; moving
      // the Id3Frame branch up would send them all to the generic id-only case. Entries matching
      // no branch are skipped.
      if (entry instanceof TextInformationFrame) {
        TextInformationFrame id3Frame = (TextInformationFrame) entry;
        String.format("%s: value=%s", id3Frame.id, id3Frame.value);
      } else if (entry instanceof UrlLinkFrame) {
        UrlLinkFrame id3Frame = (UrlLinkFrame) entry;
        String.format("%s: url=%s", id3Frame.id, id3Frame.url);
      } else if (entry instanceof PrivFrame) {
        PrivFrame privFrame = (PrivFrame) entry;
        String.format("%s: owner=%s", privFrame.id, privFrame.owner);
      } else if (entry instanceof GeobFrame) {
        GeobFrame geobFrame = (GeobFrame) entry;
        String.format(
            "%s: mimeType=%s, filename=%s, description=%s",
            geobFrame.id, geobFrame.mimeType, geobFrame.filename, geobFrame.description);
      } else if (entry instanceof ApicFrame) {
        ApicFrame apicFrame = (ApicFrame) entry;
        String.format(
            "%s: mimeType=%s, description=%s",
            apicFrame.id, apicFrame.mimeType, apicFrame.description);
      } else if (entry instanceof CommentFrame) {
        CommentFrame commentFrame = (CommentFrame) entry;
        String.format(
            "%s: language=%s, description=%s",
            commentFrame.id, commentFrame.language, commentFrame.description);
      } else if (entry instanceof Id3Frame) {
        Id3Frame id3Frame = (Id3Frame) entry;
        String.format("%s", id3Frame.id);
      } else if (entry instanceof EventMessage) {
        EventMessage eventMessage = (EventMessage) entry;
        String.format(
            "EMSG: scheme=%s, id=%d, value=%s",
            eventMessage.schemeIdUri, eventMessage.id, eventMessage.value);
      }
    }
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {}

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

  @Override
  public void onVolumeChanged(float volume) {}

  // AnalyticsListener

  @Override
  public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
    // DRM key loads, removals and restores each get the same session-time stamp and leave the
    // EventTime argument unread.
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }

  @Override
  public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }

  @Override
  public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }

  @Override
  public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception e) {
    // Unlike onPlayerError, this reaches both Log.e and the ErrorSink through logError.
    logError("drmSessionManagerError", e);
  }

  @Override
  public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {}

  // MediaSourceEventListener

  @Override
  public void onLoadError(
      int windowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData,
      IOException error,
      boolean wasCanceled) {
    // Every load error is reported, including ones with wasCanceled set, and only the IOException
    // is passed on, not the load details.
    logError("loadError", error);
  }

  @Override
  public void onLoadCanceled(
      int windowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {}

  @Override
  public void onLoadCompleted(
      int windowIndex,
      MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData) {}

  @Override
  public void onDownstreamFormatChanged(
      int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {}

  @Override
  public void onUpstreamDiscarded(
      int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {}


  // AudioRendererEventListener

  @Override
  public void onAudioEnabled(DecoderCounters counters) {
    // Audio and video enable, disable, decoder initialisation and input-format callbacks all take
    // this session-time stamp; their counters and decoder timing arguments are not read.
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }

  @Override
  public void onAudioAttributesChanged(AudioAttributes audioAttributes) {}

  @Override
  public void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation eval) {
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
    Format.toLogString(format);
  }

  @Override
  public void onAudioPositionAdvancing(long playoutStartSystemTimeMs) {}

  @Override
  public void onAudioSinkError(Exception e) {
    
  }

  @Override
  public void onAudioCodecError(Exception e) {}

  @Override
  public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}


  @Override
  public void onAudioDecoderInitialized(
      String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }


  @Override
  public void onAudioDecoderReleased(String decoderName) {
 
  }

  @Override
  public void onAudioDisabled(DecoderCounters counters) {
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }

  @Override
  public void onAudioSessionIdChanged(int audioSessionId) {

  }


  @Override
  public void onAudioUnderrun(
      int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    // Underruns carry no exception, so logError gets null and passes null to the ErrorSink;
    // bufferSize 4096, 20 ms buffered and 35 ms since the last feed yield "internalError [<session
    // time>, audioTrackUnderrun [4096, 20, 35]]".
    logError("audioTrackUnderrun ["
      + bufferSize + ", "
      + bufferSizeMs + ", "
      + elapsedSinceLastFeedMs + "]", null);
  }

  // VideoRendererEventListener
  @Override
  public void onVideoEnabled(DecoderCounters counters) {
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }

  @Override
  public void onVideoDecoderInitialized(
      String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }


  @Override
  public void onVideoInputFormatChanged(
      Format format, DecoderReuseEvaluation eval) {
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
    Format.toLogString(format);
  }

  @Override
  public void onDroppedFrames(int count, long elapsedMs) {
    // Dropped-frame reports get only the session stamp; the count and elapsedMs arguments are not
    // used.
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }

  @Override
  public void onVideoSizeChanged(VideoSize videoSize) {
    int width = videoSize.width;
  }

  @Override
  public void onRenderedFirstFrame(Object o, long realtimeMs) {
   // Objects.toString yields "null" for a null output instead of throwing.
   Objects.toString(o);
  }


  @Override
  public void onVideoDisabled(DecoderCounters counters) {
    long time = SystemClock.elapsedRealtime() - startTimeMs;
    if (time != -9223372036854775807L) {
      timeFormat.format(time / 1000f);
    }
  }

  /**
   * Shared error path: computes session time, builds the message, writes it at error level with
   * the exception's stack trace, then hands the same exception to the ErrorSink; 3456 ms with
   * callName "loadError" gives "internalError [3.46, loadError]".
   */
  public void logError(String callName, Exception e) {
    long sessionTimeMs = SystemClock.elapsedRealtime() - startTimeMs;
    // -9223372036854775807L marks an unset time.
    String message = "internalError ["
        + (sessionTimeMs == -9223372036854775807L ? "?" : timeFormat.format(sessionTimeMs / 1000f))
        + ", " + callName + "]";
   // Logging comes first, so the message is recorded even if the sink's onError throws.
   Log.e("EventLogger", message, e);
    this.errorSink.onError(e);
  }
}
