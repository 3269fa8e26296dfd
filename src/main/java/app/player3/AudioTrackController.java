/*
 * Sends a chosen audio track index to the page after checking it against the known track list.
 */
package app.player3;

import app.webbridge.PlayerStateTracker;
import app.webbridge.ScriptRunner;

public final class AudioTrackController {
    public final ScriptRunner bridge;
    public final PlayerStateTracker playerConfig;

    public AudioTrackController(
            ScriptRunner bridge,
            PlayerStateTracker playerConfig) {
        this.bridge = bridge;
        this.playerConfig = playerConfig;
    }

    /**
     * Indexes outside 0 to size minus one are ignored, and so is every index when no track list is
     * known; with three tracks, 2 sends setCurrentAudioTrack(2) and 3 sends nothing.
     */
    public void selectAudioTrack(int trackIndex) {
        // Check if audio track index is valid
        if (trackIndex < 0 ||
                playerConfig.audioTracks == null ||
                trackIndex >= playerConfig.audioTracks.size()) {
            return;
        }

        String script = String.format("setCurrentAudioTrack(%s);", trackIndex);
        bridge.runScript(String.format("playerInstance.%s", script), true, true);
    }
}
