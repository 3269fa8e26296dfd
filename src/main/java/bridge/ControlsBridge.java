/*
 * Reports whether player controls are shown by running a controls trigger script through the
 * ScriptRunner, with a JSON payload.
 */
package bridge;

import static java.lang.String.format;

import app.webbridge.ScriptRunner;

import org.json.JSONException;
import org.json.JSONObject;

public final class ControlsBridge {
    public final ScriptRunner scriptRunner;

    public ControlsBridge(
            ScriptRunner scriptRunner) {
        this.scriptRunner = scriptRunner;
    }

    public final void sendControls(boolean controls) {
        JSONObject data = new JSONObject();
        try {
            data.put("controls", controls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A value of true yields playerInstance.trigger('controls', {"controls":true});
        scriptRunner.runScript(format("playerInstance.%s", format("trigger('%s', %s);",
                "controls", data.toString())), true, true);
    }
}
