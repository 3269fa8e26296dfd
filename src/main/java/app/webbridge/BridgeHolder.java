/*
 * Wraps a single ScriptRunner so it can be passed around as one object.
 */
package app.webbridge;

public final class BridgeHolder {
    public final ScriptRunner bridge;
    public BridgeHolder(ScriptRunner bridge) {
        this.bridge = bridge;
    }
}
