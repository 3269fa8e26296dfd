/*
 * Exercises the IMA JavaScript bridge directly, wired by hand to a provider's player factory
 * instead of a full player view. Page records every script the WebView is asked to evaluate, so
 * the tests can count content unblock calls. Two proxies record which factory player was current
 * on each page bridge call and which ad event sink methods ran. init starts a session and waits
 * for its ads check; requestAds then hands the bridge a JSON schedule, and each test advances time
 * and checks the ad player's lifecycle, the sink's event order and the unblocks.
 */
package ads;

import static org.junit.Assert.*;
import static ads.AdReportingTest.idle;

import ads.json.*;
import ads2.*;
import android.content.Context;
import android.os.*;
import android.webkit.*;
import android.widget.FrameLayout;
import androidx.lifecycle.*;
import app.download.CachedDownloadProvider;
import app.player.setup.ComponentFactory;
import app.webbridge.*;
import bridge.CaptionsBridge;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;
import eventdispatch.*;
import eventsink.AdEventSink;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;
import permissions.AdPolicyMode;
import playback.exo.*;
import player.analytics.*;
import player.events.SetupBundle;
import playerapi.PlayerListener;
import policy.AdPolicy;
import ui.visibility.PlayerConfig;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

/** Client-side IMA ads as the page's ad plugin asks for them, played on a provider's player factory. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImaClientTest.Page.class)
public class ImaClientTest {
    /**
     * Replaces WebView's script evaluation with recording only; the callback is never called, so
     * no script result ever reaches the caller.
     */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * Static because Robolectric creates the shadow, so setUp must clear it before each test.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    static final String AD = "file://" + new File("src/test/resources/media/low.m3u8").getAbsolutePath();
    final List<String> sink = new ArrayList<>();
    final List<PlayerControl> played = new ArrayList<>();
    PlayerFactory factory;
    ImaJsBridge bridge;
    LifecycleRegistry host;

    @Before
    public void setUp() {
        Page.scripts.clear();
        // Clears a static instance so loader state from an earlier test does not carry over.
        ResourceLoader.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);
        WebViewScriptRunner runner = new WebViewScriptRunner(context, webView);
        runner.ready = true;
        runner.adPolicy = new AdPolicy(AdPolicyMode.INVALID);
        Handler h = new Handler(Looper.getMainLooper());
        PlayerEventDispatcher on = new PlayerEventDispatcher(h);
        AdTagReporter ads = new AdTagReporter(h);
        BufferEventDispatcher buffer = new BufferEventDispatcher(h);
        SetupBundle.Media media = new SetupBundle.Media(new SeekEventDispatcher(h, on, on), ads, buffer, ads,
                new MetadataEventDispatcher(h), on, on, buffer, new QualityEventDispatcher(h), new CaptionEventDispatcher(h));
        PlayerConfig config = new PlayerConfig.PlayerConfigBuilder().build();
        PlayerStateTracker tracker = new PlayerStateTracker(on, ads, on, on, on, on, on, on, on, on, on, on, on, config);
        // A registry with no owner behind it, moved to RESUMED so the bridge starts in a resumed
        // host; the pause test later moves it to STARTED and back.
        host = LifecycleRegistry.createUnsafe(() -> null);
        host.setCurrentState(Lifecycle.State.RESUMED);
        LifecycleEventDispatcher lifecycle = new LifecycleEventDispatcher(host);
        PlayerListener listener = new PlayerListener() {
            public void onLoad() {}
            public void onPlay() {}
            public void onError(Exception e) {}
        };
        // Builds the whole component graph only to take its player factory, the one the bridge
        // asks for ad players and the tests check for the current player.
        factory = ComponentFactory.createComponent(lifecycle, h, context, new JWPlayerView(context), listener,
                new SetupBundle(media, media, new SetupBundle.Player(null, null, null)), tracker, new MetadataForwarder(),
                config, new ListenerSet(), false, new ArrayList<>(), null, l -> {}, new AnalyticsEventDispatcher(h),
                new CaptionsBridge(runner, new SubtitleSerializer()), new CachedDownloadProvider(context)).playerFactory;
        // Each call on the page bridge records the factory's player at that moment, whatever the
        // method.
        PlayerBridge page = (PlayerBridge) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PlayerBridge.class},
                (p, m, a) -> played.add(factory.getPlayer()));
        // Each ad sink call records just its method name, in order.
        AdEventSink events = (AdEventSink) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdEventSink.class},
                (p, m, a) -> sink.add(m.getName()));
        FrameLayout container = new FrameLayout(context);
        bridge = new ImaJsBridge(context, lifecycle, webView, h, runner, container, new ContentProgressAdapter(tracker),
                new WebViewTracker(container, 0), factory, page, tracker, new ViewableEventDispatcher(h), ads,
                new SdkSettingsJsonMapper(), new AdJsonMapper(), new AdPolicy(AdPolicyMode.INVALID), null,
                ImaSdkFactory.getInstance(), l -> {}, events);
    }

    /**
     * Starts the session with a tag, then sleeps in real time and idles until adsEnabled is set,
     * giving up silently after 200 rounds of 10 ms.
     */
    void init(String tag) throws InterruptedException {
        bridge.init(null, tag);
        idle(0);
        for (int i = 0; i < 200 && bridge.session.adsEnabled == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
    }

    /**
     * Counts recorded scripts that call imaPluginSdk.unblockContent(), that is how often the page
     * was told to let the content go on.
     */
    static int unblocked() {
        int n = 0;
        for (String script : Page.scripts) if (script.contains("imaPluginSdk.unblockContent()")) n++;
        return n;
    }

    @Test
    public void preRollPlaysOnTheAdPlayerThenContentGoesOn() throws Exception {
        init(AD);
        // A single pre-roll entry as the page's ad plugin would send it.
        bridge.requestAds("[{\"tag\":\"" + AD + "\",\"offset\":\"pre\"}]", false);
        idle(1000);
        PlayerControl adPlayer = factory.getPlayer();
        assertEquals(AD, factory.getSourceUrl());
        // The page bridge was called once, while the ad player was the factory's current player.
        assertEquals(Arrays.asList(adPlayer), played);
        assertTrue(adPlayer.isPlaying());
        // The content stays blocked while the ad plays.
        assertEquals(0, unblocked());
        idle(8000);
        // Ad time events arrive a varying number of times, so they are removed before the order
        // check; removeIf also proves at least one arrived.
        assertTrue(sink.removeIf("onAdTime"::equals));
        assertEquals(Arrays.asList("onAdBreakStarted", "onAdImpression", "onAdPlay", "onAdCompleted", "onAdBreakEnded"), sink);
        // At the end of the break the ad player is gone and the content is unblocked once.
        assertNull(factory.getPlayer());
        assertEquals(1, unblocked());
    }

    @Test
    public void skippableAdIsSkippedOnlyAfterItsOffset() throws Exception {
        init(AD);
        bridge.requestAds("[{\"tag\":\"" + AD + "?skipoffset=3\"}]", false);
        idle(2000);
        // At 2 s the 3 s skip offset has not passed, so this skip is ignored; the second, at 3.5
        // s, takes effect.
        bridge.skipAd();
        idle(0);
        assertFalse(sink.contains("onAdSkipped"));
        idle(1500);
        bridge.skipAd();
        idle(0);
        assertTrue(sink.contains("onAdSkipped"));
        assertNull(factory.getPlayer());
        assertEquals(1, unblocked());
    }

    @Test
    public void adsRequestedBeforeInitAreDropped() throws Exception {
        // No init was called, so the request produces no sink event and no ad player.
        bridge.requestAds("[{\"tag\":\"" + AD + "\",\"offset\":\"pre\"}]", false);
        idle(500);
        assertTrue(sink.isEmpty());
        assertNull(factory.getPlayer());
    }

    @Test
    public void hostPausedAgainAfterTheAdPlayerCouldNotBeMadeAgainKeepsTheAdsPosition() throws Exception {
        init(AD);
        bridge.requestAds("[{\"tag\":\"" + AD + "\",\"offset\":\"pre\"}]", false);
        idle(1000);
        // STARTED from RESUMED pauses the host, and the ad's position is saved at that point.
        host.setCurrentState(Lifecycle.State.STARTED);
        long position = bridge.player.position;
        // The provider's player factory is released, so the resume makes no ad player.
        factory.release();
        host.setCurrentState(Lifecycle.State.RESUMED);
        host.setCurrentState(Lifecycle.State.STARTED);
        idle(0);
        // The resume found no factory to make an ad player, and the second pause keeps the saved
        // position instead of overwriting it.
        assertNull(bridge.player.mediaPlayer);
        assertEquals(position, bridge.player.position);
    }

    @Test
    public void unreadableTagLetsContentPlay() throws Exception {
        init(AD);
        bridge.requestAds("[{\"tag\":\"" + AD + ".missing\"}]", false);
        idle(500);
        assertTrue(sink.contains("onAdError"));
        // The error unblocks the content at least once, and no ad player is made.
        assertTrue(unblocked() > 0);
        assertNull(factory.getPlayer());
    }
}
