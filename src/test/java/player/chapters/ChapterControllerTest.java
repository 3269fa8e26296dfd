/*
 * Checks that ChapterController loads a chapters WebVTT track from a local server when a playlist
 * item carries one, and follows the position to a current chapter title. The title also follows
 * seeks and clears when an item without chapters arrives. Loads go through the RequestQueue from
 * PlayerEngine.getEngine. The tests wait on them with LocalServer.waitFor and run posted
 * main-thread work with ShadowLooper.idleMainLooper.
 */
package player.chapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import ads.json.ParserProvider;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.player.setup.PlayerEngine;
import eventdispatch.PlaylistEventDispatcher;
import eventdispatch.SeekEventDispatcher;
import eventdispatch.SetupEventDispatcher;
import events.IndexedEvent;
import events.OffsetPoint;
import events.TimeRangeEvent;
import medialoader.SourceLoader;

import com.android.volley.RequestQueue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import playlist.PlaylistItem;
import testserver.LocalServer;
import uri.UriHelper;

@RunWith(RobolectricTestRunner.class)
public class ChapterControllerTest {

    @Test
    public void chaptersOfTheItemFollowThePosition() throws Exception {
        LocalServer server = new LocalServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Handler main = new Handler(Looper.getMainLooper());
            PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(main);
            // Both arguments are null; the test dispatches time and seek events itself.
            SeekEventDispatcher time = new SeekEventDispatcher(main, null, null);
            ChapterController chapters = new ChapterController(PlayerEngine.getEngine(app), playlist, time,
                    new SetupEventDispatcher(main), new WebVttParser(), new SourceLoader(), new UriHelper(app));
            PlaylistItem item = ParserProvider.getParser().parse("{\"tracks\":[{\"file\":\""
                    + server.url("/related/chapters.vtt") + "\",\"kind\":\"chapters\",\"label\":\"Chapters\"}]}");
            playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, new IndexedEvent(null, 0, item));
            // Blocks until the background load fills the chapter list.
            LocalServer.waitFor(() -> !chapters.chapterList.getValue().isEmpty());

            // The file has two chapters; the second, Main part, starts at 10 s.
            assertEquals(2, chapters.chapterList.getValue().size());
            assertEquals("Main part", chapters.chapterList.getValue().get(1).getLabel());
            assertEquals(10.0, chapters.chapterList.getValue().get(1).getStart(), 0);
            // 4 s falls before Main part's 10 s start, so Intro is current.
            time.dispatch(SeekEvent.TIME, new TimeRangeEvent(null, 4, 30));
            ShadowLooper.idleMainLooper();
            assertEquals("Intro", chapters.currentChapterTitle.getValue());
            // The seek target of 12 s sets the title at once, before any time event.
            time.dispatch(SeekEvent.SEEK, new OffsetPoint(null, 4, 12));
            ShadowLooper.idleMainLooper();
            assertEquals("Main part", chapters.currentChapterTitle.getValue());
            // At 31 s no chapter is current, so the title is empty, yet hasCurrentChapter stays
            // true while the item has chapters.
            time.dispatch(SeekEvent.TIME, new TimeRangeEvent(null, 31, 30));
            ShadowLooper.idleMainLooper();
            assertEquals("", chapters.currentChapterTitle.getValue());
            assertTrue(chapters.hasCurrentChapter.getValue());
            // An item without chapter tracks sets hasCurrentChapter to false.
            playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, new IndexedEvent(null, 1, ParserProvider.getParser().parse("{}")));
            ShadowLooper.idleMainLooper();
            assertFalse(chapters.hasCurrentChapter.getValue());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theChaptersOfAnItemLeftBeforeTheyLoadedAreNotShown() throws Exception {
        LocalServer server = new LocalServer();
        Application app = RuntimeEnvironment.getApplication();
        RequestQueue queue = PlayerEngine.getEngine(app);
        // Counts finished requests on the shared queue; the listener is removed in finally so it
        // cannot affect later tests.
        AtomicInteger finished = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> counter = request -> finished.incrementAndGet();
        queue.addRequestFinishedListener(counter);
        try {
            Handler main = new Handler(Looper.getMainLooper());
            PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(main);
            ChapterController chapters = new ChapterController(queue, playlist, new SeekEventDispatcher(main, null, null),
                    new SetupEventDispatcher(main), new WebVttParser(), new SourceLoader(), new UriHelper(app));
            PlaylistItem item = ParserProvider.getParser().parse("{\"tracks\":[{\"file\":\""
                    + server.url("/related/chapters.vtt") + "\",\"kind\":\"chapters\",\"label\":\"Chapters\"}]}");
            playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, new IndexedEvent(null, 0, item));
            // The item changes before the chapters request can finish.
            playlist.dispatch(PlaylistEvent.PLAYLIST_ITEM, new IndexedEvent(null, 1, ParserProvider.getParser().parse("{}")));
            // Once the one request finishes, its chapters must not be shown, because the item they
            // belong to is no longer current.
            LocalServer.waitFor(() -> finished.get() == 1);
            assertEquals(1, finished.get());
            assertTrue(chapters.chapterList.getValue().isEmpty());
        } finally {
            queue.removeRequestFinishedListener(counter);
            server.stop();
        }
    }
}
