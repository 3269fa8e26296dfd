package app.related;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import ads.json.ParserProvider;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.listeners.StatusEventListener;
import app.player.setup.PlayerEngine;
import app.webbridge.ScriptRunner;
import app.webbridge2.ErrorEventBridge;
import eventdispatch.PlayerEventDispatcher;
import eventdispatch.PlaylistEventDispatcher;
import events.EventList;
import events.IndexedEvent;
import listeners.EventListener;
import media.MediaSource;
import parsers.RequestErrorRegistry;
import permissions.ScriptArgument;
import playlist.PlaylistItem;
import sourcelist.SourceEntry;
import sourcelist.SourceList;
import testserver.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RelatedControllerTest {
    /**
     * scripts collects page scripts, seen collects observer calls in order, and warnings collects
     * WARNING events.
     */
    final List<String> scripts = new ArrayList<>();
    final List<Object> seen = new ArrayList<>();
    LocalServer server;
    final List<String> warnings = new ArrayList<>();
    PlaylistEventDispatcher playlist;
    RelatedController controller;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        Handler main = new Handler(Looper.getMainLooper());
        Context app = RuntimeEnvironment.getApplication();
        // the bridge's listeners are the dispatchers
        PlayerEventDispatcher events = new PlayerEventDispatcher(main);
        // Each warning is recorded as code, space, message, the form checked in
        // unreachableFeedReportsItsWarning.
        events.register(PlaybackEvent.WARNING, (StatusEventListener) e -> warnings.add(e.getCode() + " " + e.getMessage()));
        ErrorEventBridge errors = new ErrorEventBridge(main, main, new WebView(app), "ErrorBridge",
                null, new EventListener[] {events}, new RequestErrorRegistry());
        playlist = new PlaylistEventDispatcher(main);
        ScriptRunner page = new ScriptRunner() {
            public void runScript(String script, boolean urgent, boolean queue, ScriptArgument... needs) { scripts.add(script); }
        };
        controller = new RelatedController(app, events,
                playlist, errors, new RelatedAnalytics(new PlayerScriptBridge(page)), new PlayerEngine());
        // Each observer call appends one line, so tests can wait on the size of seen and compare
        // the whole sequence.
        controller.observers.add(new RelatedController.PlaylistObserver() {
            public void onPlaylistLoaded(SourceList e) { seen.add("loaded " + ids(e.sources)); }
            public void onItemLoaded(SourceEntry e) { seen.add("next " + e.source.getMediaId() + " " + e.label); }
            public void onPlaylistUpdated(SourceList e) { seen.add("updated " + ids(e.sources)); }
        });
    }

    @After
    public void tearDown() { server.stop(); }

    /**
     * Every id is followed by a comma, the last one too, e.g. "a1,b2,".
     */
    static String ids(List<PlaylistItem> items) {
        StringBuilder ids = new StringBuilder();
        for (PlaylistItem item : items) ids.append(item.getMediaId()).append(',');
        return ids.toString();
    }

    /** The page's playlist is set up, then its item at index plays. */
    List<PlaylistItem> play(String feedPath, String playlistJson, int index) throws Exception {
        // The controller puts the current item's media id in place of MEDIAID in the feed URL.
        controller.attachMedia(new MediaSource(server.url(feedPath), "autoplay"));
        List<PlaylistItem> items = ParserProvider.getParser().parseList(new JSONArray(playlistJson));
        // The playlist is dispatched before the item event, whose index points into that list.
        playlist.dispatch(PlaylistEvent.PLAYLIST, new EventList(null, items));
        playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, new IndexedEvent(null, index, items.get(index)));
        return items;
    }

    @Test
    public void feedOfTheCurrentItemIsLoadedAndItsItemsDelivered() throws Exception {
        // The JSON and RSS forms of the same feed must give the same result.
        for (String feed : new String[] {"/related/feed.json", "/related/feed.xml"}) {
            seen.clear();
            play(feed + "?related_media_id=MEDIAID", "[{\"mediaid\":\"m0\"},{\"mediaid\":\"m1\"}]", 0);
            // Loading runs off the test thread, so the test polls until both observer calls have
            // arrived.
            LocalServer.waitFor(() -> seen.size() == 2);
            // requests holds paths with their query, and the last one belongs to this pass.
            assertEquals(feed + "?related_media_id=m0", server.requests.get(server.requests.size() - 1));
            // m0 is not the last item, so the next item comes from the page's playlist and the
            // loaded feed arrives as an update.
            assertEquals("[next m1 playlist, updated a1,b2,]", seen.toString());
        }
        // relatedReady is the first script the page receives.
        assertTrue(scripts.get(0), scripts.get(0).startsWith("playerInstance.trigger('relatedReady'"));
    }

    @Test
    public void atTheEndOfTheLastItemTheFirstUnseenFeedItemIsChosen() throws Exception {
        // The only item is also the last. The feed is loaded as a new playlist without the playing
        // a1, so b2, the first item not yet seen, is chosen for discovery.
        play("/related/feed.json?related_media_id=MEDIAID", "[{\"mediaid\":\"a1\"}]", 0);
        LocalServer.waitFor(() -> seen.size() == 2);
        assertEquals("[loaded b2,, next b2 discovery]", seen.toString());
        String last = scripts.get(scripts.size() - 1);
        // The last script hands the chosen feed to the plugin.
        assertTrue(last, last.startsWith("playerInstance.plugins.related.trigger('playlist',") && last.contains("\"b2\""));
    }

    @Test
    public void theNextItemLoadsItsOwnFeedOnceTheFirstFeedHasLoaded() throws Exception {
        List<PlaylistItem> items = play("/related/feed.json?related_media_id=MEDIAID",
                "[{\"mediaid\":\"m0\"},{\"mediaid\":\"m1\"},{\"mediaid\":\"m2\"}]", 0);
        LocalServer.waitFor(() -> seen.size() == 2);
        // Item 1 starts only after the first feed has loaded, and it requests its own feed for m1.
        playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, new IndexedEvent(null, 1, items.get(1)));
        // The test waits for the second request to reach the server.
        LocalServer.waitFor(() -> server.requests.size() == 2);
        assertEquals("/related/feed.json?related_media_id=m1", server.requests.get(server.requests.size() - 1));
    }

    @Test
    public void theLastItemStartingWhileTheFeedLoadsStartsDiscoveryWithIt() throws Exception {
        List<PlaylistItem> items = play("/related/feed.json?related_media_id=MEDIAID",
                "[{\"mediaid\":\"m0\"},{\"mediaid\":\"m1\"}]", 0);
        // The last item starts before the feed for m0 returns. That feed is then used for
        // discovery, and no warning is raised.
        playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, new IndexedEvent(null, 1, items.get(1)));
        LocalServer.waitFor(() -> seen.size() == 3);
        assertEquals("[next m1 playlist, loaded a1,b2,, next a1 discovery]", seen.toString());
        assertTrue(warnings.isEmpty());
    }

    @Test
    public void unreachableFeedReportsItsWarning() throws Exception {
        // The missing path fails the load, which raises exactly one warning and makes no observer
        // call.
        play("/related/missing.json", "[{\"mediaid\":\"a1\"}]", 0);
        LocalServer.waitFor(() -> !warnings.isEmpty());
        assertEquals("[302400 Error code: 302400 Related Feed NetworkError]", warnings.toString());
        assertTrue(seen.isEmpty());
    }
}
