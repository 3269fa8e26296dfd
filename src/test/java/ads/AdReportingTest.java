package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import adconfig.ConfigSource;
import ads2.AdEnablementListener;
import ads2.ResourceLoader;
import ads2.WebViewTracker;
import app.ads.ImaAdEventHandler;
import app.caltelio.CalteLioTracker;
import app.event.AdEvent2;
import app.event.ViewableEvent;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import eventdispatch.AdTagReporter;
import eventdispatch.ViewableEventDispatcher;
import events.*;
import eventsink.AdEventSink;
import lifecycle.LifecycleEvent;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdReportingTest {
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<String> got = new ArrayList<>();

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A sink that records "method json" for each report. */
    AdEventSink sink() {
        return (AdEventSink) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdEventSink.class},
                (proxy, method, args) -> got.add(method.getName() + " " + args[0]));
    }

    @Test
    public void viewableImpressionAfterTwoSecondsOfVisiblePlayOnly() {
        AdTagReporter ads = new AdTagReporter(handler);
        ViewableEventDispatcher viewable = new ViewableEventDispatcher(handler);
        new CalteLioTracker(ads, viewable, () -> got.add("viewable"));
        StyledSourcePair play = new StyledSourcePair(null, "a", null, null, null, null, null);
        SourcePair pause = new SourcePair(null, "a", null, null, null, null);
        ads.dispatch(AdEvent2.AD_PLAY, play);
        idle(1900);
        assertTrue(got.isEmpty());
        idle(200);
        assertEquals(Arrays.asList("viewable"), got);

        // A new ad, paused before its 2 s: no impression until it plays again.
        ads.dispatch(AdEvent2.AD_COMPLETE, new CompanionMedia(null, null, null));
        ads.dispatch(AdEvent2.AD_PLAY, play);
        idle(1000);
        ads.dispatch(AdEvent2.AD_PAUSE, pause);
        idle(3000);
        assertEquals(1, got.size());
        // Played again but hidden after 1 s; shown again, it needs 2 more seconds.
        ads.dispatch(AdEvent2.AD_PLAY, play);
        idle(1000);
        viewable.onVisibilityChanged(false);
        viewable.dispatch(ViewableEvent.VIEWABLE, new FlagEvent(null, false));
        idle(3000);
        assertEquals(1, got.size());
        viewable.onVisibilityChanged(true);
        viewable.dispatch(ViewableEvent.VIEWABLE, new FlagEvent(null, true));
        idle(1900);
        assertEquals(1, got.size());
        idle(200);
        assertEquals(2, got.size());
    }

    /** Adds a listener and waits for the check's answer. */
    static Boolean answer(ResourceLoader loader) throws InterruptedException {
        Boolean[] answer = new Boolean[1];
        loader.addListener(enabled -> answer[0] = enabled);
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        return answer[0];
    }

    @Test
    public void adsCheckAnswersEveryListenerOnceUntilDestroyed() throws Exception {
        File tag = File.createTempFile("vast", ".xml");
        Files.write(tag.toPath(), "<VAST/>".getBytes());
        LifecycleEventDispatcher lifecycle = new LifecycleEventDispatcher();
        ResourceLoader.instance = null;
        ResourceLoader loader = ResourceLoader.getInstance(lifecycle, handler, new ConfigSource(), tag.toURI().toString());
        List<Boolean> answers = new ArrayList<>();
        loader.addListener(answers::add);
        assertEquals(ResourceLoader.LoadState.PENDING, loader.loadState);
        assertEquals(Boolean.TRUE, answer(loader));
        assertEquals(Arrays.asList(true), answers);

        // Answered from the stored result, though the tag is gone now.
        assertTrue(tag.delete());
        assertSame(loader, ResourceLoader.getInstance(lifecycle, handler, new ConfigSource(), "other"));
        assertEquals(Boolean.TRUE, answer(loader));
        lifecycle.dispatch(LifecycleEvent.ON_DESTROY);
        ResourceLoader fresh = ResourceLoader.getInstance(lifecycle, handler, new ConfigSource(), tag.toURI().toString());
        assertNotSame(loader, fresh);
        assertEquals(Boolean.FALSE, answer(fresh));
        ResourceLoader.instance = null;
    }

    static AdEvent event(AdEvent.AdEventType type) {
        return new AdEvent() {
            public AdEventType getType() { return type; }
            public Ad getAd() { return null; }
            public Map<String, String> getAdData() { return null; }
        };
    }

    @Test
    public void streamAdPauseAndResumeAfterAClickAreClickThrough() {
        ImaAdEventHandler reporter = new ImaAdEventHandler(sink());
        VideoProgressUpdate content = new VideoProgressUpdate(12000, 60000);
        for (AdEvent.AdEventType type : new AdEvent.AdEventType[]{AdEvent.AdEventType.CLICKED,
                AdEvent.AdEventType.PAUSED, AdEvent.AdEventType.AD_PROGRESS, AdEvent.AdEventType.RESUMED,
                AdEvent.AdEventType.PAUSED}) {
            reporter.onAdEvent(event(type), content, null, null);
        }
        String base = "{\"client\":\"IMA_DAI\",\"tag\":\"\",\"position\":12,\"duration\":60";
        assertEquals(Arrays.asList("onAdClicked " + base + "}",
                "onAdPause " + base + ",\"pauseReason\":\"click_through\"}",
                "onAdPlay " + base + ",\"playReason\":\"click_through\"}",
                "onAdPause " + base + ",\"pauseReason\":\"external\"}"), got);
    }

    @Test
    public void overlayTrackerKeepsTheLastWebViewAdded() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        WebViewTracker tracker = new WebViewTracker(container, 16);
        WebView overlay = new WebView(container.getContext());
        container.addView(new View(container.getContext()));
        container.addView(overlay);
        assertSame(overlay, tracker.webView);
        assertEquals(View.LAYER_TYPE_SOFTWARE, overlay.getLayerType());
        container.removeView(overlay);
        assertNull(tracker.webView);
    }
}
