package app.webbridge;

import java.util.List;

import playlist.PlaylistItem;

/**
 * Notifications sent to the page side of the bridge.
 */
public interface JsCallbacks {
    void fullscreenChanged(String name, boolean isFullscreen);
    void onMessage(String message);
    void playlistLoaded(List<PlaylistItem> cues);
}
