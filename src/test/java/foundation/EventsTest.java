/*
 * Covers the event layer beneath the player. Parsers turn page JSON into typed payloads,
 * dispatchers post each event to the listeners of its kind on the main looper, the HLS playlist
 * parser turns tag lines into cue events, and CueEvent equality is checked. Dispatched events
 * reach got only after the looper is idled, and playlist results arrive only after real time
 * passes as well.
 */
package foundation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import app.event.PlaybackEvent;
import app.event.SeekEvent;
import app.event.ViewableEvent;
import app.event.VolumeEvent;
import app.listeners.PlaybackSuppressedListener;
import app.listeners.SourceTargetListener;
import app.listeners.ViewableListener;
import eventdispatch.PlayerEventDispatcher;
import eventdispatch.ViewableEventDispatcher;
import events.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import player.PlayReason;
import player.PlayerState;
import player.events.SeekEventParser;
import player.events.StateEventParser;
import player.events.VolumeEventParser;
import playlist2.DefaultPlaylistParser;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Collects whatever listeners and the playlist callback deliver. JUnit builds a new instance
     * for each test, so the list starts empty every time.
     */
    final List<Object> got = new ArrayList<>();

    @Test
    public void parsersTurnPageJsonIntoPayloads() throws Exception {
        StateEventParser state = new StateEventParser();
        // oldstate becomes the payload's source and playReason its target, as enum values: paused
        // gives PAUSED and interaction gives INTERACTION.
        SourceTargetLink play = (SourceTargetLink) state.parse(PlaybackEvent.PLAY,
                new JSONObject("{\"oldstate\":\"paused\",\"playReason\":\"interaction\"}"));
        assertEquals(PlayerState.PAUSED, play.getSource());
        assertEquals(PlayReason.INTERACTION, play.target);
        ConfigEvent idle = (ConfigEvent) state.parse(PlaybackEvent.IDLE, new JSONObject("{\"oldstate\":\"complete\"}"));
        assertEquals(PlayerState.COMPLETE, idle.oldState);
        // The volume parser carries the volume number as the event's index.
        assertEquals(42, ((IndexEvent) new VolumeEventParser().parse(VolumeEvent.VOLUME,
                new JSONObject("{\"volume\":42}"))).getIndex());
        BaseEvent seek = new SeekEventParser().parse(SeekEvent.SEEK, new JSONObject("{\"position\":3,\"offset\":9}"));
        // A seek with an offset parses into an OffsetPoint.
        assertTrue(seek instanceof OffsetPoint);
    }

    @Test
    public void dispatcherDeliversToItsKindOnMainLooperUntilRemoved() {
        PlayerEventDispatcher dispatcher = new PlayerEventDispatcher(new Handler(Looper.getMainLooper()));
        PlaybackSuppressedListener onPlay = e -> got.add(e);
        SourceTargetListener onPause = e -> got.add("pause");
        dispatcher.addListener(PlaybackEvent.PLAY, onPlay);
        dispatcher.addListener(PlaybackEvent.PAUSE, onPause);
        SourceTargetLink event = new SourceTargetLink(null, PlayerState.IDLE, PlayReason.EXTERNAL);
        // dispatch only posts to the handler, so nothing arrives until the looper idles.
        dispatcher.dispatch(PlaybackEvent.PLAY, event);
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(event), got);
        // A second event is posted, then the listener is removed before the looper runs.
        // removeListener returns true for the registered listener, and the second event is never
        // delivered, so got stays at one.
        dispatcher.dispatch(PlaybackEvent.PLAY, event);
        assertTrue(dispatcher.removeListener(PlaybackEvent.PLAY, onPlay));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }

    @Test
    public void viewableEventsPassOnlyWhenTheyMatchTheLastViewability() {
        ViewableEventDispatcher dispatcher = new ViewableEventDispatcher(new Handler(Looper.getMainLooper()));
        ViewableListener listener = e -> got.add(e.isEnabled());
        dispatcher.addListener(ViewableEvent.VIEWABLE, listener);
        // This first event is sent before any visibility is known and is dropped. Once visibility
        // turns true, only the event whose flag matches is delivered, so got ends as a single
        // true.
        dispatcher.dispatch(ViewableEvent.VIEWABLE, new FlagEvent(null, true));
        shadowOf(Looper.getMainLooper()).idle();
        dispatcher.onVisibilityChanged(true);
        dispatcher.dispatch(ViewableEvent.VIEWABLE, new FlagEvent(null, false));
        dispatcher.dispatch(ViewableEvent.VIEWABLE, new FlagEvent(null, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), got);
    }

    /**
     * Polls up to 100 times, sleeping 20 ms of real time and idling the looper on each pass, about
     * 2 s in all. It stops as soon as got holds anything, so tests assert on the first delivery.
     */
    void parseAndWait(List<String> lines) throws InterruptedException {
        new DefaultPlaylistParser().parse(lines, null, 0, got::addAll);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void hlsTagsBecomeCueEventsAtTheirPosition() throws Exception {
        List<String> lines = Arrays.asList("#EXTM3U", "#EXTINF:4.0,", "a.ts",
                "#EXT-X-PROGRAM-DATE-TIME:2024-01-02T03:04:05.000Z", "#EXTINF:6.0,", "b.ts",
                "#EXT-X-DATERANGE:ID=\"ad1\",START-DATE=\"2024-01-02T03:04:05Z\",DURATION=10", "#EXTINF:6.0,", "c.ts");
        parseAndWait(lines);
        // Each tag takes the start of the segment it precedes. The date-time tag follows one 4 s
        // segment, so it starts at 4; the date range follows 4 + 6, so it starts at 10.
        assertEquals(2, got.size());
        ProgramDateTimeTag pdt = (ProgramDateTimeTag) got.get(0);
        assertEquals(4.0, pdt.start, 0.001);
        // The PROGRAM-DATE-TIME value, read as epoch milliseconds in UTC.
        assertEquals(1704164645000L, pdt.getDate().getTime());
        DateRangeTag range = (DateRangeTag) got.get(1);
        assertEquals("ad1", range.getId());
        assertEquals(10.0, range.start, 0.001);
    }

    @Test
    public void aDateRangeWhosePlannedDurationIsNoNumberStillArrives() throws Exception {
        List<String> lines = Arrays.asList("#EXTM3U", "#EXTINF:4.0,", "a.ts",
                "#EXT-X-DATERANGE:ID=\"ad1\",START-DATE=\"2024-01-02T03:04:05Z\",PLANNED-DURATION=TBD", "#EXTINF:6.0,", "b.ts");
        parseAndWait(lines);
        assertEquals(1, got.size());
        // A PLANNED-DURATION that is not a number leaves the duration at -1, and the tag is still
        // delivered.
        assertEquals(-1, ((DateRangeTag) got.get(0)).getDuration(), 0);
    }

    @Test
    public void equalCueEventsAreOneInAHashSet() {
        // Two CueEvents built from equal arguments are equal and have equal hash codes, so the set
        // keeps only one.
        assertEquals(1, new java.util.HashSet<>(Arrays.asList(new CueEvent(null, "a", 1.5, 2),
                new CueEvent(null, "a", 1.5, 2))).size());
    }
}
