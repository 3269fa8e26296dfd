package lifecycle;

import playlist.PlaylistItem;

import java.util.List;

/**
 * The public player's state as its callers read it; it follows the host's resume and pause.
 */
public interface PlaybackApi extends app.playback.PlayerController, OnResumeObserver, OnPauseObserver {
    /**
     * Also a resume and pause observer, so a host can register it for both.
     */
    double getDuration();

    double getPosition();

    double getBufferPosition();

    boolean isBuffering();

    int getPlaylistItemIndex();

    PlaylistItem getPlaylistItem();

    List<PlaylistItem> getPlaylist();
}
