/*
 * Tells the page's player to close by running playerInstance.trigger('close', {}); through the
 * ScriptRunner.
 */
package bridge;

import static java.lang.String.format;

import app.webbridge.ScriptRunner;

public final class CloseBridge {
    public final ScriptRunner scriptRunner;

    public CloseBridge(
            ScriptRunner scriptRunner) {
        this.scriptRunner = scriptRunner;
    }

    public final void sendClose() {
        scriptRunner.runScript(format("playerInstance.%s", format("trigger('%s', %s);",
                "close", "{}")), true, true);
    }
}
