/*
 * Drives ExoPlaybackController and its ExoPlayerAdapter players under Robolectric against HLS
 * playlists in src/test/resources/media. The tests check playback state, track selection, the swap
 * between video layout and placeholder surface, error mapping, playback of a finished download
 * from the cache, DRM request failures and HLS cue timing. setUp wires a fresh controller, view,
 * surface controller and state tracker for each test. Each test advances the main looper with idle
 * so that posted player work and playback time can run. Errors the controller reports land in the
 * errors list, which some tests require to stay empty.
 */
package playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;
import androidx.media3.exoplayer.drm.MediaDrmCallbackException;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;
import com.sun.net.httpserver.HttpServer;

import ads.json.ParserProvider;
import app.download.CachedDownloadProvider;
import app.listeners.CueListener;
import eventdispatch.SeekEventDispatcher;
import events.CueEvent;
import events.DateRangeTag;
import player.analytics.HlsCueScheduler;
import player.analytics.ListenerSet;
import player.analytics.MetadataCueEmitter;
import playlist2.DefaultPlaylistParser;
import app.download.DownloadManagerHolder;
import app.playback.errors.ErrorMapper;
import app.playback.errors.PlayerError;
import app.video.PlaceholderSurfaceController;
import app.webbridge.PlayerStateTracker;
import errors.ErrorCategory;
import eventdispatch.AdTagReporter;
import eventdispatch.BufferEventDispatcher;
import eventdispatch.PlayerEventDispatcher;
import offline.OfflineComponents;
import playback.exo.ExoPlaybackController;
import playback.exo.ExoPlayerAdapter;
import playback.exo.LicenseRequestInterceptor;
import player.StreamingConfig;
import playlist.PlaylistItem;
import testserver.LocalServer;
import ui.visibility.PlayerConfig;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native player factory on the local HLS playlists, the video surface and the download cache. */
@RunWith(RobolectricTestRunner.class)
public class ExoPlaybackTest {
    static final String MEDIA = new File("src/test/resources/media").getAbsolutePath();
    /**
     * Collects the exceptions handed to the error callback that setUp gives the controller.
     */
    final List<Exception> errors = new ArrayList<>();
    Context context;
    JWPlayerView view;
    PlaceholderSurfaceController surface;
    ExoPlaybackController factory;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper());
        PlayerEventDispatcher events = new PlayerEventDispatcher(handler);
        // The same dispatcher fills every listener argument of the tracker, which gets a default
        // config from an empty builder.
        PlayerStateTracker tracker = new PlayerStateTracker(events, events, events, events, events, events, events,
                events, events, events, events, events, events, new PlayerConfig.PlayerConfigBuilder().build());
        view = new JWPlayerView(context);
        surface = new PlaceholderSurfaceController(context, view, handler, tracker);
        // The surface controller built just above is shared with the factory, so tests drive it
        // directly through surface.
        factory = new ExoPlaybackController(context, new LifecycleEventDispatcher(), view, handler, tracker,
                new StreamingConfig(null, false), events, events, events, surface, errors::add,
                new CachedDownloadProvider(context));
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then; idle(0) runs only
     * what is already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts the AspectRatioFrameLayout children of the view, that is, how many video layouts are
     * attached.
     */
    int surfaceLayouts() {
        int n = 0;
        for (int i = 0; i < view.getChildCount(); i++)
            if (view.getChildAt(i) instanceof AspectRatioFrameLayout) n++;
        return n;
    }

    @Test
    public void playsHlsSelectsQualityAndSwapsInThePlaceholderSurface() {
        ExoPlayerAdapter player = (ExoPlayerAdapter) factory.createPlayer("file://" + MEDIA + "/master.m3u8",
                true, 0, true, -1, null, 1f, null, false);
        // One idle(0) is enough for the local playlist to prepare, and its duration is 8000 ms.
        idle(0);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(8000, player.getDuration());
        idle(2000);
        // Two seconds of looper time give a position of 2000 ms, within 100.
        assertEquals(2000, player.getPosition(), 100);
        assertEquals(1, surfaceLayouts());

        // Renderer 0 offers two video tracks, and choosing index 1 gives a 720-line format.
        assertEquals(2, player.getTrackGroups(0).size());
        player.selectTrack(0, 1);
        idle(0);
        assertEquals(720, player.player.getVideoFormat().height);

        // Hidden: the player draws on a placeholder and the layout goes; shown again: the track returns.
        surface.hideLoading();
        idle(0);
        assertEquals(0, surfaceLayouts());
        // A track choice made while hidden does not replace the 720-line track once the surface is
        // shown again.
        player.selectTrack(0, 0);
        surface.showLoading();
        idle(0);
        assertEquals(1, surfaceLayouts());
        assertEquals(720, player.player.getVideoFormat().height);
    }

    @Test
    public void missingFileFailsWithTheFileErrorCode() {
        List<Exception> failures = new ArrayList<>();
        // The failure is read from the analytics state listener registered below, which must have
        // fired by the first idle.
        ExoPlayerAdapter player = (ExoPlayerAdapter) factory.createPlayer("file://" + MEDIA + "/missing.m3u8",
                true, 0, true, -1, null, 1f, null, false);
        player.getAnalytics().addStateListener(new listeners.PlaybackStateListener() {
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
            public void onPlayerError(Exception error) { failures.add(error); }
            public void onVideoSizeChanged(androidx.media3.common.VideoSize videoSize) {}
        });
        idle(0);
        // ErrorMapper turns the raw exception into a PlayerError with a code and a category.
        PlayerError error = ErrorMapper.mapError(failures.get(0));
        assertEquals(271730, error.code);
        assertEquals(ErrorCategory.technicalError, error.category);
    }

    @Test
    public void completedDownloadPlaysFromTheCache() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves any file of the media directory under its request path; for example, /low.m3u8
        // maps to MEDIA/low.m3u8.
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(new File(MEDIA, exchange.getRequestURI().getPath()).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/low.m3u8";
        OfflineComponents offline = (OfflineComponents) DownloadManagerHolder.getInstance(context);
        // The download is keyed by the id dl1, and idle(0) lets the download manager finish it
        // before the server goes away.
        offline.downloadTracker.downloadManager.addDownload(new DownloadRequest.Builder("dl1", Uri.parse(url)).build());
        idle(0);
        // With the server stopped, the playback below can only succeed from the cache.
        server.stop(0);
        assertEquals(Download.STATE_COMPLETED, new CachedDownloadProvider(context).getDownload("dl1").state);

        // The item's link is set to the download id dl1, and its source is the server URL that is
        // now unreachable.
        PlaylistItem item = ParserProvider.getParser().parse(new JSONObject(
                "{\"link\":\"dl1\",\"sources\":[{\"file\":\"" + url + "\"}]}"));
        ExoPlayerAdapter player = (ExoPlayerAdapter) factory.createPlayer(url, true, 0, true, -1, item, 1f, null, false);
        idle(0);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(8000, player.getDuration());
        assertTrue(errors.isEmpty());

        // An ad's player (no item) after it plays its own source, not the item's download.
        factory.onDestroy(true);
        ExoPlayerAdapter ad = (ExoPlayerAdapter) factory.createPlayer("file://" + MEDIA + "/master.m3u8",
                false, 0, false, -1, null, 1f, null, false);
        idle(0);
        assertEquals(Player.STATE_READY, ad.getPlaybackState());
        // The ad player shows two track groups, as master.m3u8 did in the first test.
        assertEquals(2, ad.getTrackGroups(0).size());
    }

    @Test
    public void aVideoTrackChoiceOnAudioOnlyMediaChangesNothing() {
        ExoPlayerAdapter player = (ExoPlayerAdapter) factory.createPlayer("file://" + MEDIA + "/audio.m3u8",
                true, 0, true, -1, null, 1f, null, false);
        idle(0);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        // Audio-only media has no group on renderer 0, while renderer 1 holds the one audio group.
        assertTrue(player.getTrackGroups(0).isEmpty());
        // Selecting a video track that does not exist must leave the player ready.
        player.selectTrack(0, 0);
        idle(0);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(1, player.getTrackGroups(1).size());
    }

    @Test
    public void aFailedLicenseOrProvisioningRequestReachesTheDrmSession() {
        MediaDrmCallbackException failure = new MediaDrmCallbackException(new java.io.IOException("server down"));
        // The wrapped object fails both requests with one shared exception instance.
        MediaDrmCallback interceptor = new LicenseRequestInterceptor(new ads.AdBreak() {
            public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
                throw failure;
            }

            public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
                throw failure;
            }

            public int describeContents() {
                return 0;
            }

            public void writeToParcel(android.os.Parcel dest, int flags) {
            }
        }, (uuid, data) -> {});
        try {
            interceptor.executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest(new byte[1]));
            fail();
        } catch (MediaDrmCallbackException e) {
            // assertSame proves the interceptor passes the exception on unwrapped, and fail()
            // catches a call that returns instead.
            assertSame(failure, e);
        }
        try {
            interceptor.executeProvisionRequest(C.WIDEVINE_UUID, new ExoMediaDrm.ProvisionRequest(new byte[1]));
            fail();
        } catch (MediaDrmCallbackException e) {
            assertSame(failure, e);
        }
    }

    @Test
    public void drmItemPlaysItsSourceFileNotItsDescription() throws Exception {
        String url = "file://" + MEDIA + "/low.m3u8";
        // Besides its source, the item carries a description and a DRM license URL, and playback
        // must use the source file.
        PlaylistItem item = ParserProvider.getParser().parse(new JSONObject("{\"description\":\"About the clip\","
                + "\"drm\":{\"licenseUrl\":\"http://127.0.0.1/licence\"},\"sources\":[{\"file\":\"" + url + "\"}]}"));
        ExoPlayerAdapter player = (ExoPlayerAdapter) factory.createPlayer(url, true, 0, true, -1, item, 1f, null, false);
        idle(0);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aSurfaceCallbackWaitingWhenAutoStartIsSetAgainGoesOnAtShowPlayer() throws Exception {
        surface.setAutoStart(false);
        // The callback runs on its own thread because it is expected to wait; marking it as a
        // daemon keeps a stuck thread from holding the JVM open.
        Thread callback = new Thread(surface.surfaceCallback::onSurfaceReady);
        callback.setDaemon(true);
        callback.start();
        // Polls for up to 500 × 10 ms = 5 s until the thread reaches WAITING, before the next
        // calls are made.
        for (int i = 0; i < 500 && callback.getState() != Thread.State.WAITING; i++) Thread.sleep(10);
        // Auto start is set off again while the callback waits, and showPlayer must still release
        // it within the 2 s join.
        surface.setAutoStart(false);
        surface.showPlayer();
        callback.join(2000);
        assertFalse(callback.isAlive());
    }

    @Test
    public void dateRangeCueFiresOnceAtItsPosition() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        PlayerEventDispatcher events = new PlayerEventDispatcher(handler);
        ListenerSet cueListeners = new ListenerSet();
        List<CueEvent> cues = new ArrayList<>();
        cueListeners.listeners.add((CueListener) cues::add);
        // The scheduler is built by hand with fresh dispatchers, and its cue listeners append to
        // cues.
        MetadataCueEmitter emitter = new MetadataCueEmitter(events, events, events, new AdTagReporter(handler),
                new BufferEventDispatcher(handler));
        HlsCueScheduler scheduler = new HlsCueScheduler(events, new SeekEventDispatcher(handler, events, events),
                emitter, cueListeners, new DefaultPlaylistParser());
        ExoPlayerAdapter player = (ExoPlayerAdapter) factory.createPlayer("file://" + MEDIA + "/low.m3u8",
                true, 0, true, -1, null, 1f, null, false);
        // The scheduler is attached before the first idle, so it hears the timeline of the
        // playlist as it loads.
        scheduler.player = player;
        player.getAnalytics().addTimelineListener(scheduler);
        idle(0);
        // The tags are parsed on a thread of their own; their result comes back through the looper.
        while (scheduler.pendingCues.isEmpty()) {
            Thread.sleep(10);
            idle(0);
        }
        // The ad1 date range falls due between 1 s and 5 s of playback: none has fired after 1000
        // ms, and exactly one has after 4000 ms more.
        idle(1000);
        assertEquals(0, dateRanges(cues).size());
        idle(4000);
        assertEquals(1, dateRanges(cues).size());
        assertEquals("ad1", dateRanges(cues).get(0).getId());
    }

    @Test
    public void cuesAreScheduledAgainWhenThePlaylistIsSetAgain() throws Exception {
        List<CueEvent> cues = new ArrayList<>();
        HlsCueScheduler scheduler = cueScheduler(cues);
        ExoPlayerAdapter player = (ExoPlayerAdapter) factory.createPlayer("file://" + MEDIA + "/low.m3u8",
                true, 0, true, -1, null, 1f, null, false);
        scheduler.player = player;
        player.getAnalytics().addTimelineListener(scheduler);
        idle(0);
        LocalServer.waitFor(() -> !scheduler.pendingCues.isEmpty());
        // One second in, the first cue has not fired yet.
        idle(1000);
        // The same playlist set again (reason 0) before its cue: the cue comes at 2 s of the new one.
        player.player.setMediaItem(new MediaItem.Builder().setUri(Uri.parse("file://" + MEDIA + "/low.m3u8")).build());
        idle(0);
        LocalServer.waitFor(() -> !scheduler.pendingCues.isEmpty());
        idle(3000);
        // There is one cue in all: the first schedule's cue never fired, and the new schedule's
        // cue fires once within 3 s.
        assertEquals(1, dateRanges(cues).size());
    }

    @Test
    public void aCueFiresAtItsFractionalStart() {
        List<CueEvent> cues = new ArrayList<>();
        HlsCueScheduler scheduler = cueScheduler(cues);
        // No timeline listener is added here; instead the cue is handed to scheduleCues directly,
        // with start 1.5.
        scheduler.player = (ExoPlayerAdapter) factory.createPlayer("file://" + MEDIA + "/master.m3u8",
                true, 0, true, -1, null, 1f, null, false);
        idle(0);
        scheduler.scheduleCues(new ArrayList<>(java.util.Collections.singletonList(new CueEvent(null, "c", 1.5, 2))));
        idle(1200);
        // The cue must not fire by 1.2 s but must fire by 2.0 s, so the 1.5 s start is not cut
        // down to 1 s.
        assertTrue(cues.isEmpty());
        idle(800);
        assertEquals(1, cues.size());
    }

    /**
     * Builds a scheduler like the one in dateRangeCueFiresOnceAtItsPosition, appending every cue
     * its listeners hear to cues.
     */
    static HlsCueScheduler cueScheduler(List<CueEvent> cues) {
        Handler handler = new Handler(Looper.getMainLooper());
        PlayerEventDispatcher events = new PlayerEventDispatcher(handler);
        ListenerSet cueListeners = new ListenerSet();
        cueListeners.listeners.add((CueListener) cues::add);
        return new HlsCueScheduler(events, new SeekEventDispatcher(handler, events, events),
                new MetadataCueEmitter(events, events, events, new AdTagReporter(handler), new BufferEventDispatcher(handler)),
                cueListeners, new DefaultPlaylistParser());
    }

    /**
     * Keeps only the DateRangeTag cues, in the order they were heard.
     */
    static List<DateRangeTag> dateRanges(List<CueEvent> cues) {
        List<DateRangeTag> ranges = new ArrayList<>();
        for (CueEvent cue : cues)
            if (cue instanceof DateRangeTag) ranges.add((DateRangeTag) cue);
        return ranges;
    }
}
