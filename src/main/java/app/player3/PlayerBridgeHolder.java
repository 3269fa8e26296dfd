/*
 * Holds the script runner so other classes can reach it through one field.
 */
package app.player3;

import app.webbridge.ScriptRunner;

// Publishes scriptrunner
public final class PlayerBridgeHolder {
    public final ScriptRunner bridge;

    public PlayerBridgeHolder(ScriptRunner bridge) {
        this.bridge = bridge;
    }
}
