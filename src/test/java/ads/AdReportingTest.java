/*
 * Robolectric tests of ad reporting cover four areas: the viewable-impression timer driven by ad
 * play, pause and visibility events; the shared ads-check loader and its stored answer; the
 * click-through reasons given to pause and resume events from IMA; and how companion sizes are
 * parsed. The tests move time forward by idling the paused main looper, so scheduled callbacks run
 * in order with no real waiting. The got list collects what listeners and proxies report, and the
 * tests assert against it.
 */
package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adconfig.ConfigSource;
import ads.json.CompanionJsonParser;
import ads.model.MediaFile;
import ads2.ResourceLoader;
import android.os.Handler;
import android.os.Looper;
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
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.json.JSONObject;
import lifecycle.LifecycleEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdReportingTest {
    /**
     * Tasks posted here run only when the test idles the main looper.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * list.
     */
    final List<String> got = new ArrayList<>();

    /**
     * Runs each task that falls due within ms milliseconds of looper time; with 0 it runs only
     * tasks already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void viewableImpressionAfterTwoSecondsOfVisiblePlayOnly() {
        AdTagReporter ads = new AdTagReporter(handler);
        ViewableEventDispatcher viewable = new ViewableEventDispatcher(handler);
        // The callback adds "viewable" to got once for each impression.
        new CalteLioTracker(ads, viewable, () -> got.add("viewable"));
        StyledSourcePair play = new StyledSourcePair(null, "a", null, null, null, null, null);
        ads.dispatch(AdEvent2.AD_PLAY, play);
        // 1900 ms is short of the 2 s, so there is no impression yet; 200 ms more passes the mark.
        idle(1900);
        assertTrue(got.isEmpty());
        idle(200);
        assertEquals(1, got.size());

        // The next ad is paused before its 2 s: no impression until it plays again.
        ads.dispatch(AdEvent2.AD_COMPLETE, new CompanionMedia(null, null, null));
        ads.dispatch(AdEvent2.AD_PLAY, play);
        idle(1000);
        // The pause comes after 1 s of play, and 3 s while paused adds no impression.
        ads.dispatch(AdEvent2.AD_PAUSE, new SourcePair(null, "a", null, null, null, null));
        idle(3000);
        assertEquals(1, got.size());
        // Played again but hidden after 1 s; shown again, it needs 2 more seconds.
        ads.dispatch(AdEvent2.AD_PLAY, play);
        idle(1000);
        // The dispatcher is told about the visibility change, and a VIEWABLE event also announces
        // it.
        viewable.onVisibilityChanged(false);
        viewable.dispatch(ViewableEvent.VIEWABLE, new FlagEvent(null, false));
        idle(3000);
        viewable.onVisibilityChanged(true);
        viewable.dispatch(ViewableEvent.VIEWABLE, new FlagEvent(null, true));
        // The 1 s played before the player was hidden is not carried over: 1900 ms falls short,
        // and 2100 ms in total reaches the second impression.
        idle(1900);
        assertEquals(1, got.size());
        idle(200);
        assertEquals(2, got.size());
    }

    /** Adds a listener and waits for the check's answer. */
    static Boolean answer(ResourceLoader loader) throws InterruptedException {
        // An array lets the lambda store the answer; null means no answer has arrived yet.
        Boolean[] answer = new Boolean[1];
        loader.addListener(enabled -> answer[0] = enabled);
        // Polls up to 200 times at 10 ms each, about 2 s of real time, idling the looper every
        // round so posted answers arrive; returns null if none comes.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        return answer[0];
    }

    @Test
    public void adsCheckAnswersEveryListenerOnceUntilDestroyed() throws Exception {
        // A temporary VAST file gives the check a real tag to read through a file URI.
        File tag = File.createTempFile("vast", ".xml");
        Files.write(tag.toPath(), "<VAST/>".getBytes());
        LifecycleEventDispatcher lifecycle = new LifecycleEventDispatcher();
        // Clears the singleton so this test builds its own loader; the last line clears it again
        // for other tests.
        ResourceLoader.instance = null;
        ResourceLoader loader = ResourceLoader.getInstance(lifecycle, handler, new ConfigSource(), tag.toURI().toString());
        List<Boolean> first = new ArrayList<>();
        loader.addListener(first::add);
        assertEquals(Boolean.TRUE, answer(loader));
        // The listener added before answer was called received exactly one true and no repeat.
        assertEquals(Arrays.asList(true), first);
        // Answered from the stored result, though the tag is gone now; after destroy it is asked again.
        assertTrue(tag.delete());
        // While an instance exists, getInstance returns it and ignores the new tag argument.
        assertSame(loader, ResourceLoader.getInstance(lifecycle, handler, new ConfigSource(), "other"));
        assertEquals(Boolean.TRUE, answer(loader));
        // After ON_DESTROY, a loader obtained for the deleted tag's URI answers false, so the
        // stored true is no longer used.
        lifecycle.dispatch(LifecycleEvent.ON_DESTROY);
        assertEquals(Boolean.FALSE, answer(ResourceLoader.getInstance(lifecycle, handler, new ConfigSource(), tag.toURI().toString())));
        ResourceLoader.instance = null;
    }

    @Test
    public void streamAdPauseAndResumeAfterAClickAreClickThrough() {
        // A dynamic proxy records each sink call as the method name followed by the string form of
        // its first argument.
        ImaAdEventHandler reporter = new ImaAdEventHandler((AdEventSink) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AdEventSink.class}, (p, m, a) -> got.add(m.getName() + " " + a[0])));
        // Of the five events, only the pause and resume that follow the click are marked
        // click_through; the last pause is reported as external.
        for (AdEvent.AdEventType type : new AdEvent.AdEventType[]{AdEvent.AdEventType.CLICKED, AdEvent.AdEventType.PAUSED,
                AdEvent.AdEventType.AD_PROGRESS, AdEvent.AdEventType.RESUMED, AdEvent.AdEventType.PAUSED}) {
            reporter.onAdEvent(new AdEvent() {
                public AdEventType getType() { return type; }
                public Ad getAd() { return null; }
                public Map<String, String> getAdData() { return null; }
            }, new VideoProgressUpdate(12000, 60000), null, null);
        }
        // The prefix shared by every payload: progress of 12000 out of 60000 ms appears as
        // position 12 and duration 60, in seconds.
        String json = "{\"client\":\"IMA_DAI\",\"tag\":\"\",\"position\":12,\"duration\":60";
        // Five events give four calls, because AD_PROGRESS reports nothing.
        assertEquals(Arrays.asList("onAdClicked " + json + "}", "onAdPause " + json + ",\"pauseReason\":\"click_through\"}",
                "onAdPlay " + json + ",\"playReason\":\"click_through\"}", "onAdPause " + json + ",\"pauseReason\":\"external\"}"), got);
    }

    @Test
    public void companionKeepsItsWidthAndHeight() throws Exception {
        // Only width and height are given, and both must reach the MediaFile unchanged.
        MediaFile companion = CompanionJsonParser.parseCompanion(new JSONObject("{\"width\":300,\"height\":250}"));
        assertEquals(300, companion.width);
        assertEquals(250, companion.height);
    }
}
