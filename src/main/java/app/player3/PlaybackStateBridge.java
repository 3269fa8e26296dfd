package app.player3;

import app.webbridge.PlaybackState;
import app.webbridge.ScriptRunner;

// Holds the script runner together with the playback state
public final class PlaybackStateBridge {
    public final ScriptRunner bridge;
    public final PlaybackState playbackState;

    /**
     * Both are stored by reference and never reassigned.
     */
    public PlaybackStateBridge(ScriptRunner bridge, PlaybackState playbackState) {
        this.bridge = bridge;
        this.playbackState = playbackState;
    }
}
