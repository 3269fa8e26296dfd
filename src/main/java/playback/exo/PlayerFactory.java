package playback.exo;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import app.captions.Track;

import listeners.PlayerSessionListener;

import java.util.List;

import playlist.PlaylistItem;

/**
 * Creates PlayerControl instances from a playlist item and start settings, and exposes the one in
 * use.
 */
public interface PlayerFactory {

    void start();
    void release();

    /**
     * @return The current player
     */
    PlayerControl getPlayer();

    void onDestroy(boolean dispatchEvent);

    /**
     * The arguments set the new player's source, whether it plays when ready, its starting
     * position, whether session listeners are told of it, its content type (-1 to infer it), its
     * playlist item, playback speed and captions, and the controls' auto start.
     */
    PlayerControl createPlayer(
            String source,
            boolean playWhenReady,
            long startPosition,
            boolean notifyListeners,
            int contentType,
            PlaylistItem playlistItem,
            float speed,
            List<Track> captionTracks,
            boolean autoStart);

    void reset();

    /**
     * Attach the specified listener to the player
     *
     * @param listener The player listener to attach
     */
    void addPlayerListener(PlayerSessionListener listener);

    void removePlayerListener(PlayerSessionListener listener);

    String getSourceUrl();

    void setAnalyticsListener(AnalyticsListener listener);

}
