/*
 * Holds a ScriptRunner and one MetadataOutput created with the bridge. Its listener slot accepts
 * any object, and getMetadataOutput returns that same instance on every call.
 */
package bridge;

import app.webbridge.ScriptRunner;

public final class PlayerBridge {
    public final ScriptRunner webView;

    public PlayerBridge(
            ScriptRunner webView) {
        this.webView = webView;
    }

    /** The output whose listener hears the metadata that the player reads. */
    public MetadataOutput getMetadataOutput() {
        return metadataOutput;
    }

    public final MetadataOutput metadataOutput = new MetadataOutput();

    public static final class MetadataOutput {
        public Object listener;

        public void setListener(Object listener) {
            this.listener = listener;
        }
    }
}
