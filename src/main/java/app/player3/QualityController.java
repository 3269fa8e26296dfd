/*
 * Sends a quality index to the page as playerInstance.setCurrentQuality(n); the index is passed on
 * as given, with no range check here.
 */
package app.player3;

import app.webbridge.ScriptRunner;

public final class QualityController {
    public final ScriptRunner bridge;

    public QualityController(
            ScriptRunner bridge) {
        this.bridge = bridge;
    }

    public void setQuality(int quality) {
        String script = String.format("setCurrentQuality(%s);", quality);
        bridge.runScript(String.format("playerInstance.%s", script), true, true);
    }
}
