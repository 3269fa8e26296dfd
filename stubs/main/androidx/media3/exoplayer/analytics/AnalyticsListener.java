// Stand-in for media3.
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

public interface AnalyticsListener {
  /**
   * This stub's EventTime carries four fields; media3's also carries the media period id, the
   * event's playback position, the current timeline, window and period, and the total buffered
   * duration.
   */
  final class EventTime {
    public final long realtimeMs;
    public final Timeline timeline;
    public final int windowIndex;
    public final long currentPlaybackPositionMs;

    public EventTime(long realtimeMs, Timeline timeline, int windowIndex, long currentPlaybackPositionMs) {
      this.realtimeMs = realtimeMs;
      this.timeline = timeline;
      this.windowIndex = windowIndex;
      this.currentPlaybackPositionMs = currentPlaybackPositionMs;
    }
  }

  default void onPlaybackStateChanged(EventTime eventTime, int state) {}

  default void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {}

  default void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {}

  default void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {}

  default void onTimelineChanged(EventTime eventTime, int reason) {}

  default void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

  default void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {}

  default void onRepeatModeChanged(EventTime eventTime, int repeatMode) {}

  default void onVolumeChanged(EventTime eventTime, float volume) {}

  default void onPlayerError(EventTime eventTime, PlaybackException error) {}

  default void onTracksChanged(EventTime eventTime, Tracks tracks) {}

  default void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {}

  default void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {}

  default void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {}

  default void onDrmKeysLoaded(EventTime eventTime) {}

  default void onDrmKeysRemoved(EventTime eventTime) {}

  default void onDrmKeysRestored(EventTime eventTime) {}

  default void onDrmSessionManagerError(EventTime eventTime, Exception error) {}
}
