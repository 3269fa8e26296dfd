package app.player3;

import app.listeners.AdBreakEndListener;
import app.listeners.AdBreakStartListener;
import app.listeners.PlaylistItemListener;

import playlist.PlaylistItem;

import playback.PauseReason;
import playback.PlayReason;

// Mediates play pause
public interface PlayerController extends AdBreakEndListener, AdBreakStartListener, PlaylistItemListener {
    void play();

    void setPlaybackRate(float speed);

    void pause();

    /**
     * The reason variants pass a reason object to the player, while play() and pause() pass only
     * true.
     */
    void playWithReason(PlayReason reason);

    void pauseWithReason(PauseReason reason);

    void loadPlaylistItem(PlaylistItem item, int currentIndex, int autoplayTimer);

    void stop();

    void rewind();

    void fastForward();

    void seek(double position);
}
