/*
 * Exercises the player parts that JWPlayerView assembles, inside a plain AppCompatActivity, and
 * reads the web view's shadow page to see what it served, requested, subscribed to and evaluated.
 * setUp builds a fresh view for each test and keeps its page and player controller. setup turns
 * media file names into a playlist config and hands it to the bridge, and provider returns the
 * object registered on the page as NativeProvider0. Time moves only through idle, so each playback
 * step is bounded by the milliseconds a test idles.
 */
package com.jwplayer.pub.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.event.PlaybackEvent;
import app.event.SetupEvent;
import app.listeners.LengthListener;
import app.listeners.PlaybackSuppressedListener;
import app.listeners.TextIndexEventListener;
import app.player2.MediaPlayerImpl;
import app.player2.PlayerWebBinding;
import app.player3.JwPlayerController;
import events.Length;
import events.SourceTargetLink;
import events.TextIndexEvent;
import page.WebPlayerPage;
import permissions.AdPolicyMode;
import player.PlayerState;
import utils.ConfigSerializer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** The player as JWPlayerView assembles it, with the page stand-in playing the web player's part. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class JWPlayerViewTest {
    /**
     * File URL of the media folder; ITEM appends a file name to it.
     */
    static final String MEDIA = "file://" + new File("src/test/resources/media").getAbsolutePath();
    /**
     * Format of one playlist item: %1$d is the index used in the title, description and media id,
     * and %2$s is the file name. For example, index 1 with low.m3u8 gives title Clip 1 and media
     * id m1.
     */
    static final String ITEM = "{\"title\":\"Clip %1$d\",\"description\":\"About clip %1$d\",\"mediaid\":\"m%1$d\","
            + "\"sources\":[{\"file\":\"" + MEDIA + "/%2$s\"}]}";

    ActivityController<AppCompatActivity> host;
    JWPlayerView view;
    WebPlayerPage page;
    JwPlayerController player;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        view = new JWPlayerView(host.get());
        // Shadow.extract returns the shadow behind the view's web view, which is how the tests
        // inspect the page.
        page = Shadow.extract(view.webView);
        player = view.playerController;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Joins one ITEM per file with commas, starting at index 0, so two files give Clip 0 and Clip
     * 1. The result is parsed as a config holding that playlist.
     */
    void setup(String... files) throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < files.length; i++)
            items.append(i == 0 ? "" : ",").append(String.format(ITEM, i, files[i]));
        view.webPlayerBridge.setupPlayer(ConfigSerializer.parse("{\"playlist\":[" + items + "]}"));
    }

    PlayerWebBinding provider() {
        return (PlayerWebBinding) page.getJavascriptInterface("NativeProvider0");
    }

    @Test
    public void pageLoadsItsScriptsThenSetupRunsAndReadyReleasesQueuedScripts() throws Exception {
        List<Length> ready = new ArrayList<>();
        view.setupEvents.addListener(SetupEvent.READY, (LengthListener) ready::add);
        // Sent before the page has loaded: setup waits for the licence's ad policy, play for ready.
        player.play();
        setup("master.m3u8");
        // Before the looper runs, adPolicy is still null, pending holds the setup and the queue
        // holds one script.
        assertNull(view.scriptRunner.adPolicy);
        assertNotNull(view.scriptRunner.pendingQueue.pending);
        assertEquals(1, view.scriptRunner.pendingQueue.queue.size());

        // idle(0) is enough for the page to load, setup to run and ready to arrive.
        idle(0);
        // The page comes from the app's assets at its own base URL, with the manifest's scripts.
        assertTrue(page.served.contains("jwplayer_container_debug.html"));
        assertTrue(page.requested.contains("jwplayer.js"));
        assertTrue(page.requested.contains("native_provider_pool.js"));
        assertFalse(page.requested.contains("casting-provider-sdk.js"));
        // The empty licence key gives the mode of a missing key.
        assertEquals(AdPolicyMode.INVALID, view.scriptRunner.adPolicy.mode);
        // Setup subscribed to the page's ready event, ready fired exactly once, and the queued
        // script was flushed.
        assertTrue(page.subscriptions.containsKey("ready"));
        assertEquals(1, ready.size());
        assertTrue(view.scriptRunner.ready);
        assertTrue(view.scriptRunner.pendingQueue.queue.isEmpty());
        // The flushed play has run for 500 ms, so the provider reports about 0.5 s, within 0.15.
        idle(500);
        assertEquals(PlayerState.PLAYING, view.stateTracker.getState());
        assertEquals(0.5, provider().getPositionJS(), 0.15);
    }

    @Test
    public void playPauseSeekAndStopReachTheProviderAndItsEventsComeBack() throws Exception {
        List<SourceTargetLink> plays = new ArrayList<>();
        view.playerEvents.addListener(PlaybackEvent.PLAY, (PlaybackSuppressedListener) plays::add);
        setup("master.m3u8");
        idle(0);
        assertEquals("Clip 0", view.stateTracker.currentItem.getTitle());
        assertEquals(1, view.stateTracker.playlist.size());
        player.play();
        idle(1000);
        // play fired PLAY once and the provider has moved on about 1 s into the 8 s test media.
        assertEquals(1, plays.size());
        assertEquals(PlayerState.PLAYING, view.stateTracker.getState());
        assertEquals(1, provider().getPositionJS(), 0.15);
        assertEquals(8, provider().getDurationJS(), 0.01);

        player.pause();
        idle(500);
        assertEquals(PlayerState.PAUSED, view.stateTracker.getState());
        // After 500 ms paused, the position is still about 1 s.
        assertEquals(1, provider().getPositionJS(), 0.15);
        // The seek lands within 0.01 without any simulated time passing.
        player.seek(6);
        idle(0);
        assertEquals(6, provider().getPositionJS(), 0.01);
        player.play();
        // Starting from 6 s, another 2.5 s passes the 8 s end, so the state becomes COMPLETE.
        idle(2500);
        assertEquals(PlayerState.COMPLETE, view.stateTracker.getState());

        player.play();
        idle(200);
        // Calling stop after a restart returns the state to IDLE and clears the first provider's
        // playerControl.
        player.stop();
        idle(0);
        assertEquals(PlayerState.IDLE, view.stateTracker.getState());
        assertNull(((MediaPlayerImpl) view.providers.get(0)).playerControl);

        // The host's pause and resume reach the page through the lifecycle dispatcher.
        host.pause();
        // Pausing the host makes this the last script evaluated on the page.
        assertEquals("localStorage.removeItem('jwplayer.mute');", page.getLastEvaluatedJavascript());
        host.resume();
        idle(0);
        assertTrue(page.wasOnResumeCalled());
    }

    @Test
    public void fastForwardWithinFifteenSecondsOfADvrStreamsLiveEdgeGoesToTheEdge() {
        // A DVR stream's times count back from its live edge: 10 s behind it in a 120 s window.
        view.stateTracker.durationEstimate = -120;
        view.stateTracker.position = -10;
        // 10 s behind the edge is within 15 s of it, so fast-forward queues a seek to 0, which is
        // the edge. The script is only queued because the page never loads in this test.
        player.fastForward();
        assertEquals("playerInstance.seek(0.0);", view.scriptRunner.pendingQueue.queue.get(0).script);
    }

    @Test
    public void aBridgeWithoutAPipHelperPausesAndStops() throws Exception {
        // the bridge's PiP helper as it starts, before the view hands it one
        view.webPlayerBridge.pipHelper = null;
        // Pausing and stopping the host with no PiP helper still evaluates the mute-removal
        // script.
        host.pause().stop();
        assertEquals("localStorage.removeItem('jwplayer.mute');", page.getLastEvaluatedJavascript());
    }

    @Test
    public void nextItemPlaysAndSetupOrPlaybackErrorsComeBack() throws Exception {
        List<TextIndexEvent> setupErrors = new ArrayList<>();
        view.setupEvents.addListener(SetupEvent.SETUP_ERROR, (TextIndexEventListener) setupErrors::add);
        setup("master.m3u8", "low.m3u8");
        idle(0);
        // After onProgress(1) on the playlist-item bridge and 1000 ms, item index 1 (media id m1)
        // is playing.
        view.playlistItemBridge.onProgress(1);
        idle(1000);
        assertEquals(1, view.stateTracker.playlistIndex);
        assertEquals("m1", view.stateTracker.currentItem.getMediaId());
        assertEquals(PlayerState.PLAYING, view.stateTracker.getState());

        // A missing file fails in the provider; the page echoes its request id back.
        setup("missing.m3u8");
        idle(0);
        player.play();
        // 100 ms after play, the failed load has set the state to ERROR.
        idle(100);
        assertEquals(PlayerState.ERROR, view.stateTracker.getState());

        // An item with no sources fails at setup: exactly one SETUP_ERROR arrives and the state
        // stays ERROR.
        view.webPlayerBridge.setupPlayer(ConfigSerializer.parse("{\"playlist\":[{\"title\":\"No source\"}]}"));
        idle(0);
        assertEquals(1, setupErrors.size());
        assertEquals(PlayerState.ERROR, view.stateTracker.getState());
    }
}
