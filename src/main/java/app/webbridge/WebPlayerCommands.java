/*
 * Sends player results and settings back into the page by building JavaScript snippets and running
 * them through the shared ScriptRunner.
 */
package app.webbridge;

import java.util.List;

import ads.json.CueJsonMapper;

import cues.Cue;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebPlayerCommands implements JsCallbacks {
    public final ScriptRunner bridge;

    public WebPlayerCommands(ScriptRunner bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onMessage(String replacement) {
        String script;
        if (replacement != null) {
            // replacement is inserted as raw JavaScript, so it must already be a valid expression,
            // such as JSON text.
            script = "resolvePromiseWithReplacement(" + replacement + ")";
        } else {
            script = "resolvePromise()";
        }

        this.bridge.runScript(script, true, true);
    }

    @Override
    public final void playlistLoaded(List<Cue> cues) {
        JSONArray cuesArray = (new CueJsonMapper()).cuesToJson(cues);
        String cuesJson = cuesArray.toString();
        String call = "setCues(" + cuesJson + ");";
        // The cue JSON is sent twice: first as an array literal to playerInstance.setCues, then
        // below as a quoted string to WebResultHandler.getCues.
        this.bridge.runScript(String.format("playerInstance.%s", call), true, true);
        cuesJson = cuesArray.toString();
        // JSONObject.quote escapes the JSON and wraps it in double quotes, so getCues receives a
        // string rather than an array.
        this.bridge.runScript("WebResultHandler.getCues(" + JSONObject.quote(cuesJson) + ")", true, true);
    }

    @Override
    public final void fullscreenChanged(String key, boolean value) {
        // The boolean prints as true or false. For example, key fullscreen with true gives
        // playerInstance.set('fullscreen', true);
        this.bridge.runScript(String.format("playerInstance.set('%s', %s);", key, value), true, true);
    }
}
