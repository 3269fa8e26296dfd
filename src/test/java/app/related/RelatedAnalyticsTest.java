package app.related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ads.json.ParserProvider;
import app.webbridge.ScriptRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import permissions.ScriptArgument;
import playlist.PlaylistItem;

@RunWith(RobolectricTestRunner.class)
public class RelatedAnalyticsTest {
    final List<String> scripts = new ArrayList<>();
    /**
     * Scripts are recorded instead of run, and the flags and requirements are ignored.
     */
    final ScriptRunner page = new ScriptRunner() {
        @Override
        public void runScript(String script, boolean urgent, boolean queueUntilReady, ScriptArgument... requirements) {
            scripts.add(script);
        }
    };

    /**
     * Scripts have the form trigger('event', json);. The head and the trailing ");" are stripped,
     * and the rest is parsed as JSON.
     */
    static JSONObject payload(String script, String event) throws Exception {
        String head = "playerInstance.plugins.related.trigger('" + event + "',";
        assertTrue(script, script.startsWith(head) && script.endsWith(");"));
        return new JSONObject(script.substring(head.length(), script.length() - 2));
    }

    @Test
    public void clickAndCloseBecomePluginEventsOnThePage() throws Exception {
        RelatedAnalytics analytics = new RelatedAnalytics(new PlayerScriptBridge(page));
        List<PlaylistItem> items = ParserProvider.getParser().parseList(
                new JSONArray("[{\"mediaid\":\"a1\"},{\"mediaid\":\"b2\"}]"));

        // Position 1 is zero-based, and the payload reports it one-based as index 2.
        analytics.trackFeedClick("interaction", "playlist", "overlay", 1, items, items.get(1), true,
                new JSONObject("{\"kind\":\"feed\"}"), "http://127.0.0.1/feed.json", "f00d");
        // The close payload has no items key, even though a list is passed here.
        analytics.trackOpenClose("manual", items, null, "http://127.0.0.1/feed.json", false, false);

        JSONObject click = payload(scripts.get(0), "feedClick");
        assertEquals(2, click.getInt("index"));
        assertEquals("b2", click.getJSONObject("target").getString("mediaid"));
        assertEquals(2, click.getJSONArray("itemsShown").length());
        assertEquals("f00d", click.getString("feedShownId"));
        assertEquals("http://127.0.0.1/feed.json", click.getString("relatedFile"));
        // With the boolean argument true, onclick is "play".
        assertEquals("play", click.getString("onclick"));
        JSONObject close = payload(scripts.get(1), "close");
        assertEquals("manual", close.getString("method"));
        assertFalse(close.getBoolean("visible"));
        assertFalse(close.has("items"));
    }
}
