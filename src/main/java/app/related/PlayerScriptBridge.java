/*
 * Turns player events into JavaScript run by the ScriptRunner: plugin events go to the related
 * plugin's trigger, readiness to the player's own trigger as relatedReady.
 */
package app.related;

import app.webbridge.ScriptRunner;

import playback.exo.PlayerEventTarget;

public final class PlayerScriptBridge implements PlayerEventTarget {

    public final ScriptRunner runner;

    public PlayerScriptBridge(ScriptRunner runner) {
        this.runner = runner;
    }

    @Override
    public final void triggerPluginEvent(String eventName, String data) {

        // Data is inserted unquoted, so it must already be a script expression such as JSON text.
        runner.runScript("playerInstance.plugins.related.trigger('" + eventName + "'," + data + ");", true, true);
    }

    @Override
    public final void triggerReady() {
        runner.runScript("playerInstance.trigger('relatedReady', {});", true, true);
    }

}
