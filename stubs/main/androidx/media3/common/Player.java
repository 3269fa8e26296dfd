// Stand-in for media3.
package androidx.media3.common;

import androidx.media3.common.text.Cue;

import java.util.List;

/** Constants and listener of the player; ExoPlayer is the player. */
public interface Player {
  int STATE_IDLE = 1;
  int STATE_BUFFERING = 2;
  int STATE_READY = 3;
  int STATE_ENDED = 4;
  int REPEAT_MODE_OFF = 0;
  int REPEAT_MODE_ONE = 1;
  int REPEAT_MODE_ALL = 2;
  int DISCONTINUITY_REASON_AUTO_TRANSITION = 0;
  int DISCONTINUITY_REASON_SEEK = 1;
  int TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED = 0;
  int TIMELINE_CHANGE_REASON_SOURCE_UPDATE = 1;
  int PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST = 1;

  /**
   * This PositionInfo holds only the item index and position. media3's also carries the window and
   * period UIDs, the media item, the period index, the content position and the ad indices.
   */
  final class PositionInfo {
    public final int mediaItemIndex;
    public final long positionMs;

    public PositionInfo(int mediaItemIndex, long positionMs) {
      this.mediaItemIndex = mediaItemIndex;
      this.positionMs = positionMs;
    }
  }

  interface Listener {
    default void onTimelineChanged(Timeline timeline, int reason) {}

    default void onTracksChanged(Tracks tracks) {}

    default void onIsLoadingChanged(boolean isLoading) {}

    @Deprecated
    default void onLoadingChanged(boolean isLoading) {}

    default void onPlaybackStateChanged(int playbackState) {}

    @Deprecated
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

    default void onIsPlayingChanged(boolean isPlaying) {}

    default void onRepeatModeChanged(int repeatMode) {}

    default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    default void onPlayerError(PlaybackException error) {}

    @Deprecated
    default void onPositionDiscontinuity(int reason) {}

    default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {}

    default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    default void onAudioSessionIdChanged(int audioSessionId) {}

    default void onAudioAttributesChanged(AudioAttributes audioAttributes) {}

    default void onVolumeChanged(float volume) {}

    default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

    default void onVideoSizeChanged(VideoSize videoSize) {}

    default void onRenderedFirstFrame() {}

    default void onCues(List<Cue> cues) {}

    default void onMetadata(Metadata metadata) {}
  }
}
