package bridge;

import static java.lang.String.format;

import app.webbridge.ScriptRunner;

public final class CloseBridge {
    public final ScriptRunner webView;

    public CloseBridge(
            ScriptRunner webView) {
        this.webView = webView;
    }

    public final void sendClose() {
        // Fires a close event with an empty payload: playerInstance.trigger('close', {});
        webView.runScript(format("playerInstance.%s", format("trigger('%s', %s);",
                "close", "{}")), true, true);
    }
}
