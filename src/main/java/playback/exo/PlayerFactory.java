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
     * The arguments set the new player's starting position, autoplay, repeat mode, volume, mute
     * state and captions.
     */
    PlayerControl createPlayer(
            String tag,
            boolean enableDefaultDisplay,
            long startPosition,
            boolean autoPlay,
            int repeatMode,
            PlaylistItem playlistItem,
            float volume,
            List<Track> captionTracks,
            boolean isMuted);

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
