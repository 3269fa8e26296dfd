/*
 * Drives the media players that ComponentFactory builds through the JavaScript interfaces a web
 * page would call, with Robolectric shadows standing in for the WebView and the main looper. setUp
 * wires event dispatchers, the page event bridges, a state tracker and a minimal player controller
 * into the factory, then keeps every component it returns. Each test fetches a NativeProvider
 * interface and takes it through init, setSource, load and play. It then moves the main looper's
 * clock forward with idle and checks the player's state and the trigger scripts that the shadow
 * WebView recorded.
 */
package playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import ads.json.ParserProvider;
import ads.json.SubtitleSerializer;
import ads.model.AdProvider;
import app.download.CachedDownloadProvider;
import app.event.AdEvent2;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.listeners.ItemListEventListener;
import app.listeners.PlaylistItemListener;
import app.listeners.TimeListener;
import app.player.setup.ComponentFactory;
import app.player2.MediaPlayerImpl;
import app.player2.PlayerWebBinding;
import app.webbridge.JsEventDispatcher;
import app.webbridge.JsEventTrigger;
import app.webbridge.PlayerStateTracker;
import app.webbridge.WebPlayerCommands;
import app.webbridge.WebViewScriptRunner;
import app.webbridge2.ErrorEventBridge;
import app.webbridge2.MetaEventBridge;
import app.webbridge2.PlayerEventBridge;
import app.webbridge2.TrackEventBridge;
import app.constants.CuePointScheduler;
import bridge.CaptionsBridge;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;
import eventdispatch.*;
import events.AdCreativeCompanion;
import events.CompanionAsset;
import events.TimeRangeEvent;
import listeners.EventListener;
import parsers.RequestErrorRegistry;
import permissions.AdPolicyMode;
import player.VideoPlayer;
import player.analytics.ListenerSet;
import player.analytics.MetadataForwarder;
import player.events.*;
import playback.exo.ExoPlayerAdapter;
import playerapi.PlayerListener;
import policy.AdPolicy;
import progress.ContentProgressSource;
import ui.visibility.PlayerConfig;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The native providers as the page drives them: NativeProvider<i> calls in, page events out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProviderTest.RecordingWebView.class)
public class ProviderTest {
    /**
     * The directory is resolved against the process working directory, so the tests expect to run
     * from the module root.
     */
    static final String MEDIA = "file://" + new File("src/test/resources/media").getAbsolutePath();

    /** Keeps every script the runner evaluates. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because Robolectric makes a shadow per WebView; it is shared by every test in the
         * JVM, which is why setUp clears it.
         */
        static final List<String> scripts = new ArrayList<>();

        /**
         * The script is recorded before the default shadow handles it, so sent can search every
         * script the bridges evaluated, in order.
         */
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Every dispatcher and bridge posts to this main-looper handler, so their work runs as the
     * tests idle the main looper.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final PlayerEventDispatcher playback = new PlayerEventDispatcher(handler);
    final SeekEventDispatcher seek = new SeekEventDispatcher(handler, playback, playback);
    final PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(handler);
    final CaptionEventDispatcher captions = new CaptionEventDispatcher(handler);
    /**
     * Filled by the PlayerListener's onError; the live test asserts that the missing-file playback
     * lands here.
     */
    final List<Exception> errors = new ArrayList<>();
    WebView webView;
    ErrorEventBridge stateBridge;
    /**
     * Filled in factory order; the tests pair providers.get(0) with the page interface
     * NativeProvider0.
     */
    List<MediaPlayerImpl> providers = new ArrayList<>();

    @Before
    public void setUp() {
        // Without this, triggers sent in an earlier test could satisfy sent in a later one.
        RecordingWebView.scripts.clear();
        Context context = RuntimeEnvironment.getApplication();
        webView = new WebView(context);
        WebViewScriptRunner runner = new WebViewScriptRunner(context, webView);
        // The page has signalled ready, and the licence key is empty.
        runner.ready = true;
        runner.adPolicy = new AdPolicy(AdPolicyMode.INVALID);
        AdTagReporter ads = new AdTagReporter(handler);
        BufferEventDispatcher buffer = new BufferEventDispatcher(handler);
        MetadataEventDispatcher metadata = new MetadataEventDispatcher(handler);
        // The ad bundle gets its own seek dispatcher but shares every other dispatcher with the
        // content bundle, so listeners added to seek hear only the content bundle's seek
        // dispatcher.
        SetupBundle.Media media = new SetupBundle.Media(seek, ads, buffer, ads, metadata, playlist, playback,
                buffer, new QualityEventDispatcher(handler), captions);
        SetupBundle.Media ad = new SetupBundle.Media(new SeekEventDispatcher(handler, playback, playback), ads,
                buffer, ads, metadata, playlist, playback, buffer, new QualityEventDispatcher(handler), captions);
        // Kept in a field so the cue-point test can inject a page state event; its only listener
        // is the playback dispatcher.
        stateBridge = new ErrorEventBridge(handler, handler, webView, "StateEvents", new StateEventParser(),
                new EventListener[]{playback}, new RequestErrorRegistry());
        // The track and metadata bridges have no listeners; only the state bridge feeds a
        // dispatcher.
        SetupBundle.Player bridges = new SetupBundle.Player(
                new TrackEventBridge(handler, handler, webView, "TrackEvents", new QualityEventParser(), new EventListener[0]),
                new MetaEventBridge(handler, handler, webView, "MetaEvents", new MetadataEventParser(), new EventListener[0]),
                stateBridge);
        PlayerConfig config = new PlayerConfig.PlayerConfigBuilder().build();
        PlayerStateTracker tracker = new PlayerStateTracker(playback, ads, playback, buffer, captions, playlist, playback,
                seek, playback, playback, playback, playback, playback, config);
        // The factory fills this list, and each entry is given the controller below before any
        // test runs.
        List<VideoPlayer.PlayerAware> parts = new ArrayList<>();
        PlayerListener listener = new PlayerListener() {
            public void onLoad() {}
            public void onPlay() {}
            public void onError(Exception e) { errors.add(e); }
        };
        // The cast assumes every returned component is a MediaPlayerImpl; any other type fails
        // setUp with a ClassCastException.
        for (Object provider : ComponentFactory.createComponents(new LifecycleEventDispatcher(), webView, handler, context,
                new JWPlayerView(context), listener, new SetupBundle(media, ad, bridges), tracker, new MetadataForwarder(),
                config, new ListenerSet(), false, parts, new JsEventDispatcher(new JsEventTrigger(runner, new WebPlayerCommands(runner))),
                loadListener -> {}, new AnalyticsEventDispatcher(handler), new CaptionsBridge(runner, new SubtitleSerializer()),
                new CachedDownloadProvider(context))) {
            providers.add((MediaPlayerImpl) provider);
        }
        // A minimal controller with autoplay and picture-in-picture off, whose state comes from
        // the tracker built above.
        app.playback.PlayerController player = new app.playback.PlayerController() {
            public boolean isAutoPlay() { return false; }
            public boolean isPipSupported() { return false; }
            public PlayerConfig getConfig() { return config; }
            public player.PlayerState getState() { return tracker.getState(); }
        };
        for (VideoPlayer.PlayerAware part : parts) part.setPlayer(player);
        // Runs the work setup posted without moving the clock.
        idle(0);
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The page's provider i, set up with an item and played. */
    PlayerWebBinding play(int i, String file, String tracks) {
        // The page side of provider i, registered on the WebView under the name NativeProvider
        // followed by i.
        PlayerWebBinding page = (PlayerWebBinding) shadowOf(webView).getJavascriptInterface("NativeProvider" + i);
        // file and tracks are pasted in unescaped; with tracks "" the result is
        // {"sources":[{"file":"…"}],"tracks":[]}.
        String item = "{\"sources\":[{\"file\":\"" + file + "\"}],\"tracks\":[" + tracks + "]}";
        // The id "p" + i is the second argument of the provider's triggers, for example
        // trigger('state', 'p0', 'playing').
        page.setProviderId("p" + i);
        page.init(item, "item" + i, 0);
        page.setSource(file, "hls", item, -1, false, 1);
        page.load();
        // Each idle lets the load finish before play is called, and lets play take effect before
        // the test asserts.
        idle(0);
        page.play();
        idle(0);
        return page;
    }

    /**
     * A substring match over all recorded scripts, so a prefix such as "trigger('seeked', 'p0'"
     * matches whatever arguments follow.
     */
    static boolean sent(String event) {
        for (String script : RecordingWebView.scripts)
            if (script.contains(event)) return true;
        return false;
    }

    @Test
    public void playsPausesSeeksAndEndsWithRateAndVolume() {
        List<TimeRangeEvent> ticks = new ArrayList<>();
        seek.addListener(SeekEvent.TIME, (TimeListener) ticks::add);
        PlayerWebBinding page = play(0, MEDIA + "/master.m3u8", "");
        ExoPlayerAdapter exo = (ExoPlayerAdapter) providers.get(0).playerControl;
        assertTrue(sent("trigger('state', 'p0', 'playing')"));
        assertEquals(100, page.getBufferPercentage());
        // One second of clock at rate 1 puts the position near 1 s, within 0.15.
        idle(1000);
        assertEquals(1, page.getPositionJS(), 0.15);
        assertEquals(8, page.getDurationJS(), 0.01);
        // Time events arrive many times a second, with a start that rises from the first tick to
        // the last.
        assertTrue(ticks.size() > 10);
        assertTrue(ticks.get(ticks.size() - 1).getStart() > ticks.get(0).getStart());

        page.setPlaybackRate(2);
        page.volume(0.5f);
        idle(500);
        assertEquals(2, exo.getPlaybackRate(), 0);
        assertEquals(0.5f, exo.getVolume(), 0);
        assertTrue(sent("trigger('playbackRateChanged', 'p0', 2.0)"));
        assertTrue(sent("trigger('volume', 'p0', 0.5)"));
        // Muting sets the player volume to 0 but keeps 0.5 for unmute, and the rate of 2 is
        // untouched.
        page.mute(true);
        idle(0);
        assertEquals(0f, exo.getVolume(), 0);
        assertEquals(2, exo.getPlaybackRate(), 0);
        page.mute(false);
        idle(0);
        assertEquals(0.5f, exo.getVolume(), 0);

        page.pause();
        // At rate 2, 500 ms of clock moves the position from about 1 s to 1 + 0.5 × 2 = 2 s.
        idle(500);
        assertTrue(sent("trigger('state', 'p0', 'paused')"));
        assertEquals(2, page.getPositionJS(), 0.15);
        page.seek(6);
        idle(0);
        assertTrue(sent("trigger('seeking', 'p0')"));
        assertTrue(sent("trigger('seeked', 'p0'"));
        assertEquals(6, page.getPositionJS(), 0.01);
        // From 6 s at rate 2, 1100 ms reach 6 + 2.2 = 8.2 s, past the 8 s duration, so the item
        // completes.
        page.play();
        idle(1100);
        assertTrue(sent("trigger('state', 'p0', 'complete')"));
    }

    @Test
    public void anAudioItemsTimeEndsWithItThoughAVastBreakEndsAfterIt() {
        List<TimeRangeEvent> ticks = new ArrayList<>();
        seek.addListener(SeekEvent.TIME, (TimeListener) ticks::add);
        play(0, MEDIA + "/audio.m3u8", "");
        idle(8100);
        assertTrue(sent("trigger('state', 'p0', 'complete')"));
        assertTrue(providers.get(0).isAudioFile());
        // a post-roll break after the item
        EventSource ads = providers.get(0).adTimeReporter.adEvents;
        ads.dispatch(AdEvent2.AD_BREAK_START, new CompanionAsset(null, null, AdProvider.VAST));
        ads.dispatch(AdEvent2.AD_BREAK_END, new AdCreativeCompanion(null, null, AdProvider.VAST));
        idle(0);
        // The tick count is taken after the break has ended; it must not grow over the next 500
        // ms, so no time events follow the completed audio item.
        int count = ticks.size();
        idle(500);
        assertEquals(count, ticks.size());
    }

    @Test
    public void listsAndSelectsQualitiesAudioTracksAndCaptions() throws Exception {
        List<CharSequence> captionText = new ArrayList<>();
        // Keeps the text of the first cue from each non-empty caption event.
        captions.addListener(app.event.CaptionEvent.CAPTION_TEXT,
                (ItemListEventListener) e -> { if (!e.items.isEmpty()) captionText.add(e.items.get(0).text); });
        PlayerWebBinding page = play(0, MEDIA + "/master.m3u8",
                "{\"file\":\"" + MEDIA + "/captions.vtt\",\"label\":\"English\",\"kind\":\"captions\"}");
        ExoPlayerAdapter exo = (ExoPlayerAdapter) providers.get(0).playerControl;
        assertTrue(sent("trigger('qualityLevels', 'p0', [{"));
        assertTrue(page.getQualityLevels().contains("\"height\":720"));
        // Quality level 1 is the 720-line rendition here, and the player's video format follows
        // it.
        page.setCurrentQuality(1);
        idle(0);
        assertEquals(720, exo.player.getVideoFormat().height);
        // The first frame shows once loading hides; the page gets the playing formats then.
        ((playback.exo.ExoPlaybackController) providers.get(0).playerFactory).hideLoading();
        idle(0);
        assertTrue(sent("trigger('metadata', 'p0', {\"width\":1280,\"height\":720,\"aspectRatio\":-1,\"bitrate\":2000000"));

        assertTrue(sent("trigger('audioTracks', 'p0', [{"));
        assertEquals(2, new org.json.JSONArray(page.getAudioTracks()).length());
        // The page and the adapter agree that audio track 1 is selected before any choice is made.
        assertEquals(1, page.getCurrentAudioTrack());
        assertEquals(1, exo.getSelectedTrack(1));
        page.setCurrentAudioTrack(0);
        idle(0);
        // Choosing audio track 0 switches the player to the English audio format.
        assertEquals("en", exo.player.getAudioFormat().language);

        assertTrue(sent("trigger('captionsList', {\"tracks\":[{"));
        // No cue text arrives until a captions track is selected.
        assertTrue(captionText.isEmpty());
        page.setSubtitlesTrack(1);
        // 100 ms of clock are enough for the captionsChanged trigger and the first cue, Hello
        // captions.
        idle(100);
        assertTrue(sent("trigger('captionsChanged', {\"track\":1})"));
        assertEquals("Hello captions", captionText.get(0).toString());
    }

    @Test
    public void firstFrameWithTheAudioLeftToThePlayerReportsTheVideoFormat() {
        PlayerWebBinding page = play(0, MEDIA + "/master.m3u8", "");
        page.setCurrentQuality(1);
        idle(0);
        // -1 gives the choice of audio track back to the player.
        providers.get(0).playerControl.selectTrack(1, -1);
        ((playback.exo.ExoPlaybackController) providers.get(0).playerFactory).hideLoading();
        idle(0);
        // The metadata trigger still carries the 1280×720 video format after audio selection was
        // handed back to the player.
        assertTrue(sent("trigger('metadata', 'p0', {\"width\":1280,\"height\":720"));
    }

    @Test
    public void liveRangeAndMissingFileError() {
        PlayerWebBinding live = play(0, MEDIA + "/live.m3u8", "");
        assertTrue(sent("trigger('seekableRangeChanged', 'p0', 0.0, 180.0)"));
        // For the live stream the position is reported as an offset back from the live edge, −180,
        // the negative of the 180 s end of the seekable range.
        assertEquals(-180, live.getPositionJS(), 0.2);

        // Provider 1 fails on a missing file; the page gets an error trigger for p1 and the
        // listener's onError also fires.
        play(1, MEDIA + "/missing.m3u8", "");
        assertTrue(sent("trigger('error', 'p1', 'technicalError', 271730, '0')"));
        assertFalse(errors.isEmpty());
    }

    @Test
    public void cuePointFiresWhenPlaybackReachesIt() throws Exception {
        List<events.PlaylistItemEvent> fired = new ArrayList<>();
        // The scheduler reads progress from provider 0; adding listeners is a no-op here.
        CuePointScheduler cues = new CuePointScheduler(seek, playback, playlist, new ContentProgressSource() {
            public app.player2.PlayerBridge getPlayer() { return providers.get(0); }
            public void addListener(SessionListener listener) {}
        });
        cues.listeners.add((PlaylistItemListener) fired::add);
        // Forwards PLAYLIST_ITEM events from the page into the playlist dispatcher, which the cue
        // scheduler listens to.
        PlayerEventBridge<PlaylistEvent> playlistBridge = new PlayerEventBridge<>(handler, handler, webView, "PlaylistEvents",
                PlaylistEvent.class, new PlaylistEventParser(ParserProvider.getParser()), new EventListener[]{playlist});
        play(0, MEDIA + "/low.m3u8", "");
        // The page announces the item with its cue points, then that it plays.
        playlistBridge.onEvent(PlaylistEvent.PLAYLIST_ITEM.ordinal(),
                "{\"index\":0,\"item\":{\"externalMetadata\":[{\"id\":7,\"startTime\":2,\"endTime\":3}]}}");
        // Passes the ordinal of PLAY with the prior state, as the page would.
        stateBridge.onEvent(PlaybackEvent.PLAY.ordinal(), "{\"oldstate\":\"buffering\"}");
        // The cue starts at 2 s; after 1 s nothing fires, and after 2.5 s in total it has fired
        // once.
        idle(1000);
        assertTrue(fired.isEmpty());
        idle(1500);
        assertEquals(1, fired.size());
        // getIndex yields 7, the cue's id, not the playlist index 0.
        assertEquals(7, fired.get(0).item.getIndex());
    }
}
