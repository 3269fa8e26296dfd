package app.player3;

import app.webbridge.ScriptRunner;

// Holds the script runner together with the playback state
public final class PlaybackStateBridge {
    public final ScriptRunner bridge;
    public final app.webbridge.PlayerController playbackState;

    /**
     * Both are stored by reference and never reassigned.
     */
    public PlaybackStateBridge(ScriptRunner bridge, app.webbridge.PlayerController playbackState) {
        this.bridge = bridge;
        this.playbackState = playbackState;
    }
}
