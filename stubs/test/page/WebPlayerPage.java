// Stand-in for the web player's page scripts (jwplayer.js, native_provider_pool.js ...), which the
// repo does not ship: a Robolectric shadow of WebView that plays the page's part of the protocol
// with the native side. It loads the page through the app's web client, learns the event
// subscriptions from the scripts it is sent, answers setup, forwards the player commands to the
// native provider 0 (NativeProvider0) and turns the provider's triggers into page events. It plays
// no media itself: what plays is the provider. For an "advertising" block of the IMA client it
// plays the part of the page's IMA plugin: it asks ImaNativePlugin for each break of the schedule
// (the pre-roll at the first play, a mid-roll at its offset, the post-roll at the content's end)
// and holds the content until the native side unblocks it; for an IMA tag (a VMAP) it asks for the
// VMAP at setup and pauses the content while a native ad plays. For an "advertising" block with
// imaDaiSettings it plays the part of the page's DAI plugin: it asks DaiNativePlugin for the stream,
// holds the content until finishedDaiRequest names the URL to play, and keeps the cues it is given.
package page;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.player2.PlayerWebBinding;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class WebPlayerPage extends ShadowWebView {
    static final Pattern SUBSCRIPTION = Pattern.compile(
            "playerInstance\\.on\\('(\\w+)', function\\(params\\) \\{ (\\w+)\\.onEvent\\((\\d+), ");
    static final Pattern PLUGIN_SUBSCRIPTION = Pattern.compile(
            "(\\w+)Plugin\\.on\\('(\\w+)', function\\(params\\) \\{ (\\w+)\\.onEvent\\((\\d+), ");
    static final Pattern SCRIPT_TAG = Pattern.compile("<script type=\"text/javascript\" src=\"([^\"]+)\"></script>");
    static final Pattern ONLOAD = Pattern.compile("<body onload=\"(\\w+)\\.(\\w+)\\(\\)\">");
    static final Pattern RELATED = Pattern.compile("^playerInstance\\.plugins\\.related\\.trigger\\('(\\w+)',(.*)\\);?$");
    static final Pattern DAI_LOADED = Pattern.compile("^playerInstance\\.plugins\\.daiPluginSdk\\.finishedDaiRequest\\((.*)\\);?$");
    static final Pattern CUES = Pattern.compile("^WebResultHandler\\.getCues\\((.*)\\);?$");
    static final Pattern CALL = Pattern.compile("^(?:jwplayer\\.mobileSdk\\.trigger|playerInstance\\.(\\w+))\\((.*)\\);?$");

    static final List<String> COMMANDS = java.util.Arrays.asList("setup", "load", "playlistItem", "play", "pause",
            "seek", "stop", "setPlaybackRate", "setCurrentQuality", "setCurrentAudioTrack", "set", "setVolume", "trigger",
            "skipAd", "pauseAd", "setCues");

    @RealObject
    WebView view;
    /** Event name to {object, ordinal}. */
    public final Map<String, Object[]> subscriptions = new HashMap<>();
    /** A plugin's own events, "plugin.event" to {object, ordinal}; the related plugin's fire once it is ready. */
    final Map<String, Object[]> pluginSubscriptions = new HashMap<>();
    boolean relatedReady;
    /** The page's files that the app's web client served, and the scripts that the page asked for. */
    public final List<String> served = new ArrayList<>();
    public final List<String> requested = new ArrayList<>();
    /** The related plugin's events that the app triggered: name, then its JSON. */
    public final List<String[]> relatedEvents = new ArrayList<>();
    /** The cues that the app set last. */
    public JSONArray cues = new JSONArray();
    JSONArray playlist = new JSONArray();
    String state = "idle";
    int index;
    boolean loaded;
    /** Whether the current item has not played a frame yet. */
    boolean firstFrame;
    /** The IMA schedule's breaks not asked for yet; whether content waits for ads; an event held meanwhile. */
    final List<JSONObject> breaks = new ArrayList<>();
    boolean blocked;
    String held;
    final Handler handler = new Handler(Looper.getMainLooper());
    /** The provider's buffer as last announced; the tick that polls the provider while it plays. */
    int buffer = -1;
    /** The last seek's position when it was asked for, and its target: the "seek" event's position and offset. */
    double seekFrom, seekTo;
    final Runnable tick = this::tick;

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // Like a WebView, the page loads after the current task.
        new Handler(Looper.getMainLooper()).post(() -> load(baseUrl, data));
    }

    void load(String baseUrl, String html) {
        String folder = baseUrl.substring(0, baseUrl.lastIndexOf('/') + 1);
        // A real WebView takes the given data as the page and never requests the base URL; here
        // the app's web client is asked for it too.
        if (fetch(baseUrl))
            served.add(Uri.parse(baseUrl).getLastPathSegment());
        Matcher tag = SCRIPT_TAG.matcher(html);
        while (tag.find()) {
            requested.add(tag.group(1));
            if (fetch(folder + tag.group(1)))
                served.add(tag.group(1));
        }
        getWebViewClient().onPageFinished(view, baseUrl);
        Matcher onload = ONLOAD.matcher(html);
        if (onload.find())
            call(onload.group(1), onload.group(2));
    }

    /** Whether the app's web client serves the URL with content. */
    boolean fetch(String url) {
        WebResourceResponse response = getWebViewClient().shouldInterceptRequest(view, request(Uri.parse(url)));
        // A null response counts as not served here, while a real WebView would then fetch the URL
        // over the network itself.
        return response != null && response.getData() != null;
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        Matcher on = SUBSCRIPTION.matcher(script);
        while (on.find())
            subscriptions.put(on.group(1), new Object[]{on.group(2), Integer.parseInt(on.group(3))});
        Matcher pluginOn = PLUGIN_SUBSCRIPTION.matcher(script);
        while (pluginOn.find())
            pluginSubscriptions.put(pluginOn.group(1) + "." + pluginOn.group(2),
                    new Object[]{pluginOn.group(3), Integer.parseInt(pluginOn.group(4))});
        try {
            if (script.contains("imaPluginSdk.unblockContent()"))
                unblock();
            if (script.contains("imaPluginSdk.adPlaying()"))
                adPlaying();
            // Only statements that match the patterns below take effect here; a real WebView runs
            // the whole script.
            for (String statement : script.split(";(?=playerInstance\\.|jwplayer\\.|vpaid|WebResultHandler)")) {
                Matcher related = RELATED.matcher(statement.trim());
                if (related.find()) {
                    relatedEvents.add(new String[]{related.group(1), related.group(2)});
                    Object[] to = pluginSubscriptions.get("related." + related.group(1));
                    if (relatedReady && to != null)
                        call((String) to[0], "onEvent", to[1], related.group(2));
                }
                Matcher dai = DAI_LOADED.matcher(statement.trim());
                if (dai.find())
                    streamLoaded(new JSONArray("[" + dai.group(1) + "]"));
                // The cues as JSON: the literal given, or those that playerInstance.getCues() returns.
                Matcher getCues = CUES.matcher(statement.trim());
                if (getCues.find())
                    call("WebResultHandler", "getCues", getCues.group(1).startsWith("JSON.stringify")
                            ? cues.toString() : new JSONArray("[" + getCues.group(1) + "]").getString(0));
                Matcher call = CALL.matcher(statement.trim());
                if (call.find())
                    run(call.group(1), call.group(2));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(script, e);
        }
    }

    void run(String method, String args) throws JSONException {
        if (method != null && !COMMANDS.contains(method))
            return;
        PlayerWebBinding provider = (PlayerWebBinding) getJavascriptInterface("NativeProvider0");
        JSONArray a = new JSONArray("[" + args + "]");
        if (method == null) {
            trigger(a);
        } else if (method.equals("setup")) {
            setup(a.getJSONObject(0), provider);
        } else if (method.equals("load")) {
            playlist = new JSONArray().put(a.get(0));
            fire("playlist", new JSONObject().put("playlist", playlist));
            item(0, provider);
        } else if (method.equals("playlistItem")) {
            item(a.getInt(0), provider);
            provider.play();
        } else if (method.equals("play")) {
            play(provider);
        } else if (method.equals("pause")) {
            provider.pause();
        } else if (method.equals("seek")) {
            seekFrom = provider.getPositionJS();
            seekTo = a.getDouble(0);
            provider.seek((float) seekTo);
        } else if (method.equals("stop")) {
            provider.stop();
            // The provider has no idle state: the page's own stop is what moves it to idle.
            if (!state.equals("idle"))
                fire("idle", new JSONObject().put("oldstate", state));
            state = "idle";
        } else if (method.equals("setPlaybackRate")) {
            provider.setPlaybackRate((float) a.getDouble(0));
        } else if (method.equals("setCurrentQuality")) {
            provider.setCurrentQuality(a.getInt(0));
        } else if (method.equals("setCurrentAudioTrack")) {
            provider.setCurrentAudioTrack(a.getInt(0));
            fire("audioTrackChanged", new JSONObject().put("currentTrack", a.getInt(0)));
        } else if (method.equals("setVolume")) {
            provider.volume((float) a.getDouble(0) / 100);
        } else if (method.equals("skipAd") || method.equals("pauseAd")) {
            // The ad plugin's part: the ad on the native side.
            if (a.length() == 0)
                call("ImaNativePlugin", method);
            else
                call("ImaNativePlugin", method, a.getBoolean(0));
        } else if (method.equals("setCues")) {
            cues = a.getJSONArray(0);
        } else if (method.equals("set") && a.getString(0).equals("fullscreen")) {
            fire("fullscreen", new JSONObject().put("fullscreen", a.getBoolean(1)));
        } else if (method.equals("trigger")) {
            // The native side's events (caption list and choice, controls, clicks ...), passed on as the page's own.
            relatedReady |= a.getString(0).equals("relatedReady");
            fire(a.getString(0), a.getJSONObject(1));
        }
    }

    void setup(JSONObject config, PlayerWebBinding provider) throws JSONException {
        playlist = config.optJSONArray("playlist");
        JSONObject first = playlist == null ? null : playlist.optJSONObject(0);
        JSONArray sources = first == null ? null : first.optJSONArray("sources");
        if (sources == null || sources.length() == 0) {
            fire("setupError", new JSONObject().put("message", "No playable sources found").put("code", 100000));
            return;
        }
        fire("ready", new JSONObject().put("setupTime", 0));
        fire("playlist", new JSONObject().put("playlist", playlist));
        item(config.optInt("playlistIndex"), provider);
        breaks.clear();
        JSONObject ads = config.optJSONObject("advertising");
        JSONArray schedule = ads == null ? null : ads.optJSONArray("schedule");
        if (schedule != null && schedule.length() > 0 && ads.optString("client").contains("googima")) {
            for (int i = 0; i < schedule.length(); i++)
                breaks.add(schedule.getJSONObject(i));
            JSONObject settings = ads.optJSONObject("imaSdkSettings");
            call("ImaNativePlugin", "init", settings == null ? null : settings.toString(), tag(breaks.get(0)));
        } else if (ads != null && ads.has("tag") && ads.optString("client").contains("googima")) {
            // A VMAP tag (ad rules): the native IMA plugin plays its breaks; the content waits for the first.
            blocked = true;
            JSONObject settings = ads.optJSONObject("imaSdkSettings");
            call("ImaNativePlugin", "init", settings == null ? null : settings.toString(), ads.getString("tag"));
            call("ImaNativePlugin", "requestVmap", ads.getString("tag"));
        }
        JSONObject dai = ads == null ? null : ads.optJSONObject("imaDaiSettings");
        if (dai != null) {
            blocked = true;
            call("DaiNativePlugin", "init");
            call("DaiNativePlugin", "requestStream", dai.toString(), sources.getJSONObject(0).getString("file"));
        }
        if (config.optBoolean("autostart"))
            play(provider);
    }

    static String tag(JSONObject adBreak) {
        JSONArray tags = adBreak.optJSONArray("tag");
        return tags != null ? tags.optString(0) : adBreak.optString("tag");
    }

    /** Asks for the first break whose offset is "pre", "post" or reached at the content's position; true if one is. */
    boolean requestAd(String when, double position, double duration) {
        for (JSONObject adBreak : breaks) {
            String offset = adBreak.optString("offset", "pre");
            boolean due = offset.equals(when) || when.equals("time") && !offset.equals("pre") && !offset.equals("post")
                    && position >= (offset.endsWith("%") ? duration * Double.parseDouble(offset.replace("%", "")) / 100
                    : Double.parseDouble(offset));
            if (due) {
                breaks.remove(adBreak);
                blocked = true;
                call("ImaNativePlugin", "requestAds", new JSONArray().put(adBreak).toString(), false);
                return true;
            }
        }
        return false;
    }

    void play(PlayerWebBinding provider) {
        if (blocked || requestAd("pre", 0, 0))
            held = "play";
        else
            provider.play();
    }

    /** The DAI plugin's answer (url, success, format): the item plays that URL, the stream or the fallback. */
    void streamLoaded(JSONArray a) throws JSONException {
        PlayerWebBinding provider = (PlayerWebBinding) getJavascriptInterface("NativeProvider0");
        provider.stop();
        provider.setSource(a.getString(0), a.getString(2), playlist.getJSONObject(index).toString(), -1, false, 1);
        provider.load();
        unblock();
    }

    void unblock() throws JSONException {
        blocked = false;
        String event = held;
        held = null;
        if ("play".equals(event))
            ((PlayerWebBinding) getJavascriptInterface("NativeProvider0")).play();
        else if ("complete".equals(event)) {
            fire("complete", new JSONObject());
            next();
        }
    }

    /** After an item's end: the next item plays, or after the last the playlist completes. */
    void next() throws JSONException {
        PlayerWebBinding provider = (PlayerWebBinding) getJavascriptInterface("NativeProvider0");
        if (index < playlist.length() - 1) {
            item(index + 1, provider);
            provider.play();
        } else
            fire("playlistComplete", new JSONObject());
    }

    /** A native ad plays (a VMAP's break, which the page does not schedule): playing content pauses until it is unblocked. */
    void adPlaying() {
        if (blocked)
            return;
        blocked = true;
        if (state.equals("playing")) {
            ((PlayerWebBinding) getJavascriptInterface("NativeProvider0")).pause();
            held = "play";
        }
    }

    /** Makes item index current: the page announces it and has the provider load it. */
    void item(int index, PlayerWebBinding provider) throws JSONException {
        JSONObject item = playlist.getJSONObject(index);
        this.index = index;
        buffer = -1;
        firstFrame = true;
        fire("playlistItem", new JSONObject().put("index", index).put("item", item));
        JSONObject source = item.getJSONArray("sources").getJSONObject(0);
        if (loaded)
            provider.stop();
        loaded = true;
        provider.setProviderId("p0");
        provider.init(item.toString(), item.optString("mediaid"), index);
        provider.setSource(source.getString("file"), source.optString("type", "hls"), item.toString(), -1, false, 1);
        provider.load();
    }

    /** A provider's trigger, as the page turns it into its own events. */
    void trigger(JSONArray a) throws JSONException {
        String name = a.getString(0);
        if (name.equals("state")) {
            String newState = a.getString(2);
            String event = newState.equals("playing") ? "play" : newState.equals("paused") ? "pause"
                    : newState.equals("complete") ? "complete" : newState.equals("buffering") || newState.equals("loading")
                    ? "buffer" : null;
            if (newState.equals("complete") && !newState.equals(state) && requestAd("post", 0, 0))
                held = event;
            else if (event != null && !newState.equals(state))
                fire(event, new JSONObject().put("oldstate", state).put("newstate", newState)
                        .put("playReason", "interaction").put("pauseReason", "interaction")
                        .put("reason", newState.equals("buffering") ? "stalled" : "loading"));
            if (newState.equals("playing") && !newState.equals(state)) {
                handler.removeCallbacks(tick);
                handler.post(tick);
            }
            if (newState.equals("playing") && firstFrame) {
                firstFrame = false;
                fire("firstFrame", new JSONObject().put("loadTime", 0));
            }
            boolean ended = "complete".equals(event) && !newState.equals(state);
            state = newState;
            if (ended && held == null)
                next();
        } else if (name.equals("error")) {
            fire("error", new JSONObject().put("message", a.getString(2)).put("code", a.getInt(3))
                    .put("exceptionIdentifier", a.getString(4)));
        } else if (name.equals("audioTracks")) {
            fire("audioTracks", new JSONObject().put("tracks", a.getJSONArray(2)).put("currentTrack", a.getInt(3)));
        } else if (name.equals("qualityChanged")) {
            fire("levelsChanged", new JSONObject().put("currentQuality", a.getInt(3)));
        } else if (name.equals("qualityLevels")) {
            fire("levels", new JSONObject().put("levels", a.getJSONArray(2)).put("currentQuality", a.getInt(3)));
        } else if (name.equals("seeking")) {
            fire("seek", new JSONObject().put("position", seekFrom).put("offset", seekTo));
        } else if (name.equals("volume")) {
            fire("volume", new JSONObject().put("volume", Math.round(a.getDouble(2) * 100)));
        } else if (name.equals("metadata")) {
            fire("meta", new JSONObject().put("metadata", a.getJSONObject(2)));
        } else if (name.equals("visualQuality")) {
            fire("visualQuality", new JSONObject().put("mode", a.getString(2)).put("level", a.getJSONObject(3))
                    .put("reason", a.getString(4)));
        } else if (name.equals("seeked")) {
            fire("seeked", new JSONObject().put("position", a.optDouble(2)));
        } else if (name.equals("playbackRateChanged")) {
            fire("playbackRateChanged", new JSONObject().put("playbackRate", a.getDouble(2)));
        }
    }

    /**
     * The provider's tick data while it plays: a new buffered percentage is announced as bufferChange,
     * and a mid-roll whose offset the content reached is asked for while the content pauses.
     */
    void tick() {
        PlayerWebBinding provider = (PlayerWebBinding) getJavascriptInterface("NativeProvider0");
        if (!state.equals("playing") || provider == null)
            return;
        try {
            JSONObject data = new JSONObject(provider.getWebTickData());
            if (data.getInt("buffer") != buffer) {
                buffer = data.getInt("buffer");
                fire("bufferChange", new JSONObject().put("bufferPercent", buffer)
                        .put("position", data.getDouble("position")).put("duration", data.getDouble("duration")));
            }
            if (!blocked && requestAd("time", data.getDouble("position"), data.getDouble("duration"))) {
                provider.pause();
                held = "play";
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.postDelayed(tick, provider.getTickInterval());
    }

    /** The page event: the subscribed object's onEvent, as the page's listener calls it. */
    void fire(String event, JSONObject params) {
        Object[] to = subscriptions.get(event);
        if (to != null)
            call((String) to[0], "onEvent", to[1], params.toString());
    }

    void call(String object, String method, Object... args) {
        // The call runs at once on this thread, unlike a real WebView, which calls interface
        // methods on its own background thread.
        Object target = getJavascriptInterface(object);
        try {
            // Every public method of that name and argument count is invoked, even without
            // @JavascriptInterface, which a real WebView requires from API 17 on.
            for (Method m : target.getClass().getMethods())
                if (m.getName().equals(method) && m.getParameterCount() == args.length)
                    m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static WebResourceRequest request(Uri url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
