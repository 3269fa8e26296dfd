/*
 * Playback commands for the player, plus three ad listener callbacks. JwPlayerController
 * implements it by sending page scripts, and AdClickthroughHandler calls pauseWithReason on it
 * after opening a clickthrough.
 */
package app.player3;

import app.listeners.AdCreativeCompanionListener;
import app.listeners.CompanionAssetListener;
import app.listeners.PlaybackResumedListener;

import playlist.PlaylistItem;

import player.PauseReason;
import player.PlayReason;

// Mediates play pause
public interface PlayerController extends AdCreativeCompanionListener, CompanionAssetListener, PlaybackResumedListener {
    void play();

    void setPlaybackRate(float speed);

    void pause();

    void playWithReason(PlayReason reason);

    void pauseWithReason(PauseReason reason);

    void loadPlaylistItem(PlaylistItem item, int currentIndex, int autoplayTimer);

    void stop();

    void rewind();

    void fastForward();

    void seek(double position);
}
