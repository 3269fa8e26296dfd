/*
 * Native callbacks for fullscreen changes, page messages and loaded playlist cues.
 */
package app.webbridge;

import java.util.List;

import cues.Cue;

public interface JsCallbacks {
    void fullscreenChanged(String name, boolean isFullscreen);
    void onMessage(String message);
    void playlistLoaded(List<Cue> cues);
}
