/*
 * Reports the result of a stream load back to the web page. onResult maps the numeric stream
 * format to a short name and has the bridge's script runner call the page's DAI plugin with the
 * URL, the success flag and that name.
 */
package app.ads;

import org.json.JSONObject;

public final class DaiRequestCallback implements AdsController.FallbackCallback {

    public final DaiWebBridge bridge;

    public DaiRequestCallback(DaiWebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onResult(StreamLoadResult result) {
        String formatString;
        // Stream type codes as produced by ContentTypes.toFormat
        switch (result.format) {
            case 0:
                formatString = "ism";
                break;
            case 1:
                formatString = "mpd";
                break;
            case 2:
                formatString = "hls";
                break;
            default:
                formatString = "other";
                break;
        }
        // JSONObject.quote wraps the URL in a quoted, escaped string literal, so quotes or
        // backslashes in it stay inside the argument; the format name comes only from the fixed
        // names above.
        DaiWebBridge.getJsEvaluator(bridge).runScript(
            "playerInstance.plugins.daiPluginSdk.finishedDaiRequest(" + JSONObject.quote(result.url) + ", " + result.success + ", '" + formatString + "');", true,
            true);
    }
}
