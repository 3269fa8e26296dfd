package bridge;

import static java.lang.String.format;

import app.webbridge.ScriptRunner;

import org.json.JSONException;
import org.json.JSONObject;

public final class ControlsBridge {
    public final ScriptRunner webView;

    public ControlsBridge(
            ScriptRunner webView) {
        this.webView = webView;
    }

    public final void sendControls(boolean controls) {
        JSONObject data = new JSONObject();
        try {
            data.put("controls", controls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // E.g. true runs playerInstance.trigger('controls', {"controls":true}); in the web view.
        webView.runScript(format("playerInstance.%s", format("trigger('%s', %s);",
                "controls", data.toString())), true, true);
    }
}
