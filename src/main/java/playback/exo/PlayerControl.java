/*
 * Abstracts one media player: transport control, surface and volume, state readers, and track
 * listing and selection by track type. Listeners attach either directly or through the
 * PlaybackListener returned by getAnalytics.
 */
package playback.exo;

import android.view.Surface;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import java.util.List;

public interface PlayerControl {
    void setPlayWhenReady(boolean playWhenReady);

    void prepare();

    void stop();

    void play();

    void pause();

    void release();

    void setPlaybackSpeed(float playbackSpeed);

    void addListener(Player.Listener playerListener);

    /**
     * AudioTrackSelector passes 0 for video, 1 for audio and 2 for text, and gets the formats
     * available for that type.
     */
    List<Format> getTrackGroups(int type);

    void setVideoSurface(Surface surface);

    void seekTo(long timeMs);

    int getCurrentWindowIndex();

    void selectTrack(int type, int index);

    void setRepeatMode(int repeatMode);

    int getPlaybackState();

    boolean isLoading();

    boolean isPlaying();

    int getBufferedPercentage();

    long getPosition();

    long getDuration();

    int getRendererType(int index);

    Timeline getTimeline();

    void setVolume(float volume);

    PlaybackListener getAnalytics();

    float getPlaybackRate();

    int getPeriodIndex();

    boolean isPlayWhenReady();

    void seekToDefaultPosition();

    void applySurface();

    void onBufferingStarted();

    void onBufferingEnded();

    boolean isReady();

    float getVolume();

    /**
     * AudioTrackSelector treats a negative result as no selection. Otherwise it uses the result as
     * an index into the video format list.
     */
    int getSelectedTrack(int type);

    void setAudioTrackIndex(int index);
}
