package bridge;

import app.webbridge.ScriptRunner;

/**
 * Holds only the script runner; the shown class sends no events.
 */
public final class PlayerBridge {
    public final ScriptRunner webView;

    public PlayerBridge(
            ScriptRunner webView) {
        this.webView = webView;
    }
}
