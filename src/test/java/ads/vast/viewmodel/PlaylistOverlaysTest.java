/*
 * Plays a one-item playlist whose related feed is served by a LocalServer. The tests then check
 * the playlist-end overlay's countdown, auto-advance and item choice. They also load WebVTT
 * chapters into the chapter menu and seek with them, and check that the cast menu stays closed
 * without a cast framework. Related events sent to the page are read back from the WebPlayerPage
 * shadow of the view's web view, while public listeners added with EventType show what the player
 * reports. Network work is awaited with LocalServer.waitFor, timed steps advance the main looper,
 * and the server is stopped after each test.
 */
package ads.vast.viewmodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.media.MediaRouter;

import com.jwplayer.pub.view.JWPlayerView;

import app.listeners.CloseListener;
import app.listeners.OpenListener;
import app.listeners.PlayListener;
import app.player.controls.ControlListener;
import app.player.controls.ControlsHost;
import app.player.setup.PlayerEngine;
import app.webbridge.PlaybackFlags;
import appinfo.AndroidAppInfo;
import events.EventCallback;
import events.EventType;
import medialoader.SourceLoader;
import page.WebPlayerPage;
import player.PlayerState;
import player.chapters.ChapterController;
import player.chapters.WebVttParser;
import testserver.LocalServer;
import timeline.TimeRange;
import uri.UriHelper;
import utils.ConfigSerializer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** The playlist-end (related) overlay, the chapters and the cast menu on a running player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class PlaylistOverlaysTest {
    /**
     * Joins EventCallback with OpenListener into one type, so a lambda cast to it can be passed to
     * addListener. The two interfaces below do the same for close and play.
     */
    interface Opens extends EventCallback, OpenListener {
    }

    interface Closes extends EventCallback, CloseListener {
    }

    interface Plays extends EventCallback, PlayListener {
    }

    static final String MEDIA = "file://" + new File("src/test/resources/media").getAbsolutePath();

    JWPlayerView view;
    WebPlayerPage page;
    LocalServer server;
    /**
     * Records, in order, each flag given to the child control listener ("child x") and to the host
     * ("host x").
     */
    final List<String> suppressed = new ArrayList<>();
    /**
     * Shared by the autoplay overlay and the cast model as the controls they drive.
     */
    final List<ControlListener> children = new ArrayList<>();
    final ControlsHost host = new ControlsHost() {
        public void dismiss() {
        }

        public void setVisible(boolean visible) {
            suppressed.add("host " + visible);
        }

        public void start() {
        }

        public void stop() {
        }
    };

    @Before
    public void setUp() throws Exception {
        view = new JWPlayerView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // The shadow keeps the related events the page received, read back by related().
        page = Shadow.extract(view.webView);
        server = new LocalServer();
        // One child listener that logs the flag it receives into suppressed.
        children.add(s -> suppressed.add("child " + s));
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so no server is left open.
        server.stop();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String item(String id, String extra) {
        // item("r1", "") gives media id r1 and title "Title r1", played from low.m3u8. extra is
        // appended after sources to add fields such as tracks, and "" adds none.
        return "{\"mediaid\":\"" + id + "\",\"title\":\"Title " + id + "\",\"sources\":[{\"file\":\"" + MEDIA
                + "/low.m3u8\"}]" + extra + "}";
    }

    void setup(String config) throws Exception {
        view.webPlayerBridge.setupPlayer(ConfigSerializer.parse(config));
        idle(0);
    }

    /** One item with a related feed of two items played to its end; the overlay listens from the start. */
    AutoplayController playToTheEndWithFeed(String mode, String timer) throws Exception {
        // Registered before setup, so the feed fetch triggered by the config finds its body.
        server.bodies.put("/feed.json", ("{\"playlist\":[" + item("r1", "") + "," + item("r2", "") + "]}")
                .getBytes(StandardCharsets.UTF_8));
        // Attached before setup so it hears the related config and the feed load.
        AutoplayController overlay = new AutoplayController(new AndroidAppInfo(view.getContext()), view.controlsEvents, view.playlistEvents,
                view.viewableEvents, view.playerEvents, view.fullscreenEvents, view.webPlayerBridge,
                view.playlistItemBridge, view.stateTracker, children, view.relatedController, view.playerController);
        overlay.attach(view.stateTracker.config);
        // mode becomes the related "type" value, and timer is a raw JSON fragment placed after it,
        // such as ",\"autoplaytimer\":2" or "".
        setup("{\"playlist\":[" + item("m0", "") + "],\"related\":{\"file\":\"" + server.url("/feed.json")
                + "\",\"type\":\"" + mode + "\"" + timer + "}}");
        // Waits until the feed items have reached the overlay.
        LocalServer.waitFor(() -> overlay.getPlaylistData().getValue() != null);
        view.playerController.play();
        // Polls in 100 ms steps, at most 100 times (10 s of virtual time), until the item has
        // ended and the overlay shows.
        for (int i = 0; i < 100 && overlay.getControlsVisible().getValue() != Boolean.TRUE; i++)
            idle(100);
        assertEquals(Boolean.TRUE, overlay.getControlsVisible().getValue());
        assertEquals("r1", overlay.getPlaylistData().getValue().get(0).getMediaId());
        // The subtitle carries the first feed item's title.
        assertEquals("Title r1", overlay.getSubtitleData().getValue());
        return overlay;
    }

    List<String> related() {
        // Lists event names in arrival order, so an index here also picks the matching payload in
        // page.relatedEvents.
        List<String> names = new ArrayList<>();
        for (String[] event : page.relatedEvents)
            names.add(event[0]);
        return names;
    }

    @Test
    public void atTheEndTheFeedCountsDownAndItsFirstItemPlays() throws Exception {
        // A timer of 2 gives the title "Next in 2" and a visible countdown, with no advance sent
        // yet.
        AutoplayController overlay = playToTheEndWithFeed("autoplay", ",\"autoplaytimer\":2");
        assertEquals("Next in 2", overlay.getTitleData().getValue());
        assertEquals(Boolean.TRUE, overlay.getCountdownVisible().getValue());
        assertFalse(related().contains("feedAutoAdvance"));

        // When the 2 s countdown ends, a feedAutoAdvance naming the overlay UI and r1 is sent and
        // the overlay and countdown hide.
        idle(2000);
        String[] advance = page.relatedEvents.get(related().indexOf("feedAutoAdvance"));
        assertTrue(advance[1], advance[1].contains("\"ui\":\"overlay\"") && advance[1].contains("\"r1\""));
        assertEquals(Boolean.FALSE, overlay.getControlsVisible().getValue());
        assertEquals(Boolean.FALSE, overlay.getCountdownVisible().getValue());
        // One more second for r1 to load and start playing.
        idle(1000);
        assertEquals("r1", view.stateTracker.currentItem.getMediaId());
        assertEquals(PlayerState.PLAYING, view.stateTracker.getState());
    }

    @Test
    public void aFeedWithoutAnAutoplayTimerLoadsAndChoosingItsItemPlaysIt() throws Exception {
        final List<String> heard = new ArrayList<>();
        // Records the public related events, so the test can check what listeners hear besides
        // what the page receives.
        view.player.addListener(EventType.RELATED_OPEN, (Opens) event -> heard.add("open " + event.events.size()));
        view.player.addListener(EventType.RELATED_CLOSE, (Closes) event -> heard.add("close"));
        view.player.addListener(EventType.RELATED_PLAY,
                (Plays) event -> heard.add("play " + event.event.getMediaId()));
        // Without a timer, the countdown value is 0 and hidden, and the page gets feedShown.
        AutoplayController overlay = playToTheEndWithFeed("show", "");
        assertEquals(Integer.valueOf(0), overlay.getCountdownValue());
        assertEquals(Boolean.FALSE, overlay.getCountdownVisible().getValue());
        assertTrue(related().contains("feedShown"));

        // Index 1 is r2, the second feed item.
        overlay.playOverlayItem(1);
        idle(1000);
        // Searching from the last feedClick, the page must get feedClick, close and play in that
        // order, with the click naming r2 as its target.
        int click = related().lastIndexOf("feedClick");
        assertEquals("[feedClick, close, play]", related().subList(click, click + 3).toString());
        assertTrue(page.relatedEvents.get(click)[1].contains("\"target\":{\"mediaid\":\"r2\""));
        assertEquals(Boolean.FALSE, overlay.getControlsVisible().getValue());
        assertEquals("r2", view.stateTracker.currentItem.getMediaId());
        assertEquals(PlayerState.PLAYING, view.stateTracker.getState());
        // Listeners hear RELATED_OPEN twice, each with two items, then one close and one play of
        // r2.
        assertEquals("[open 2, open 2, close, play r2]", heard.toString());
    }

    @Test
    public void chaptersOfTheItemReachTheMenuAndChoosingOneSeeks() throws Exception {
        // Two cues: Intro from 0 to 3 s and Main from 3 to 8 s.
        server.bodies.put("/ch.vtt", "WEBVTT\n\n00:00.000 --> 00:03.000\nIntro\n\n00:03.000 --> 00:08.000\nMain\n"
                .getBytes(StandardCharsets.UTF_8));
        // Assembled by hand from the engine for this context, the view's buses, a WebVTT parser, a
        // source loader and a URI helper.
        ChapterController chapters = new ChapterController(PlayerEngine.getEngine(view.getContext()),
                view.playlistEvents, view.seekEvents, view.setupEvents, new WebVttParser(), new SourceLoader(),
                new UriHelper(view.getContext()));
        PlaylistThumbnailViewModel menu = new PlaylistThumbnailViewModel(view.controlsEvents, view.fullscreenEvents,
                chapters, null, view.playerController);
        menu.attach(view.stateTracker.config);
        // The chapters track rides on the item through item's extra fragment.
        setup("{\"playlist\":[" + item("m0", ",\"tracks\":[{\"file\":\"" + server.url("/ch.vtt")
                + "\",\"kind\":\"chapters\"}]") + "]}");
        // Waits until both cues are parsed into the menu.
        LocalServer.waitFor(() -> menu.getChapters().getValue().size() == 2);
        view.playerController.play();
        idle(1000);
        // At about 1 s the position lies inside Intro.
        assertEquals("Intro", menu.getChapterTitle().getValue());

        // Opening the chapter menu shows it and pauses playback.
        menu.onChapterClick();
        idle(100);
        assertEquals(Boolean.TRUE, menu.getControlsVisible().getValue());
        assertEquals(PlayerState.PAUSED, view.stateTracker.getState());
        TimeRange main = menu.getChapters().getValue().get(1);
        // Choosing Main seeks to its 3 s start; the 0.5 s tolerance allows for the position read
        // shortly after the seek.
        menu.selectItem(main);
        idle(100);
        assertEquals(3.0, view.stateTracker.getPosition(), 0.5);
    }

    @Test
    public void withoutTheCastFrameworkCastingStaysUnavailable() throws Exception {
        CastViewModel cast = new CastViewModel(view.controlsEvents, view.playerController, view.stateTracker,
                children, host, new MediaRouter(), null, view.playerEvents, new PlaybackFlags());
        cast.attach(view.stateTracker.config);
        setup("{\"playlist\":[" + item("m0", "") + "]}");
        view.playerController.play();
        idle(1000);
        // assertNotEquals accepts both null and FALSE, since casting must only never read as
        // available.
        assertNotEquals(Boolean.TRUE, cast.getAvailable().getValue());

        // Opening the picker leaves it closed and playback running.
        suppressed.clear();
        // The request to show is refused: the model reports hidden and tells the child, then the
        // host, false in that order, while playback continues.
        cast.setControlsVisible(true);
        idle(100);
        assertEquals(Boolean.FALSE, cast.getControlsVisible().getValue());
        assertEquals("[child false, host false]", suppressed.toString());
        assertEquals(PlayerState.PLAYING, view.stateTracker.getState());
    }
}
