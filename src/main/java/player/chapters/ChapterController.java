package player.chapters;

import android.util.Log;

import app.captions.Track;
import app.captions.TrackType;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.event.SetupEvent;
import app.listeners.ConfigListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.SeekListener;
import app.listeners.TimeListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import eventdispatch.EventSource;
import eventdispatch.SeekEventDispatcher;
import eventdispatch.SetupEventSource;

import events.ConfigEvent;
import events.IndexedEvent;
import events.OffsetPoint;
import events.TimeRangeEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.lifecycle.MutableLiveData;

import medialoader.SourceLoader;

import timeline.TimeRange;

import uri.UriHelper;

// ChapterController manages chapter-related logic including playlist changes,
// chapter loading, and updating UI state like the current chapter title and visibility.

public final class ChapterController implements ConfigListener, PlaybackResumedListener,
        SeekListener, TimeListener {

    // URI helper for handling internal asset URIs
    public final UriHelper uriHelper;

    // Observables that reflect UI state
    public MutableLiveData<Boolean> hasCurrentChapter = new MutableLiveData<>(false);
    public MutableLiveData<String> currentChapterTitle = new MutableLiveData<>("");
    public MutableLiveData<List<TimeRange>> chapterList = new MutableLiveData<>(Collections.emptyList());

    // Currently selected chapter based on playback time
    public TimeRange selectedChapter;

    // Dependencies for loading and parsing chapter data
    public RequestQueue loader;
    public EventSource playerEvents;
    public SeekEventDispatcher timeEvents;
    public SetupEventSource setupEvents;
    public WebVttParser vttParser;
    public final SourceLoader sourceResolver;

    // Constructor registers for relevant player and UI events
    public ChapterController(RequestQueue chapterLoader, EventSource playerEvents,
                             SeekEventDispatcher timeEvents,
                             SetupEventSource setupEvents, WebVttParser vttParser,
                             SourceLoader sourceResolver, UriHelper uriHelper) {
        this.loader = chapterLoader;
        this.playerEvents = playerEvents;
        this.timeEvents = timeEvents;
        this.setupEvents = setupEvents;
        this.vttParser = vttParser;
        this.sourceResolver = sourceResolver;
        this.uriHelper = uriHelper;

        // Subscribe to playlist item changes
        this.playerEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        // Subscribe to time events to update chapter visibility
        this.timeEvents.addListener(SeekEvent.TIME, this);
        this.timeEvents.addListener(SeekEvent.SEEK, this);

        // Subscribe to setup event for initialization
        this.setupEvents.addListener(SetupEvent.SETUP, this);

        // Initialize chapter list and clear state
        chapterList.setValue(new ArrayList<>());
        clearChapters();
    }

    // Handler code if loading a chapter file fails
    private void onChapterLoadError(VolleyError e) {
        Log.e("MediaCore", "Error loading chapter data: " + e.getLocalizedMessage());
        chapterList.setValue(new ArrayList<>());
        clearChapters();
    }

    // Reset and clear chapters
    @Override
    public final void onConfig(ConfigEvent e) {
        chapterList.setValue(new ArrayList<>());
        clearChapters();
    }

    // Handle playlist item switch: reset chapter state and load chapters
    @Override
    public final void onPlaybackResumed(IndexedEvent event) {
        // A request of the previous item that has not answered yet is dropped.
        loader.cancelAll(this);
        chapterList.setValue(new ArrayList<>());
        // The list is emptied before clearChapters() because that method derives hasCurrentChapter
        // from it. In the other order, the previous item's chapters would leave hasCurrentChapter
        // true.
        clearChapters();

        // Check if the playlist item includes chapters
        List<Track> tracks = event.getItem().getTracks();

        // Every chapter track with a label is loaded. With several tracks the last list set wins,
        // and an external request of this item that answers later replaces whatever was set in
        // the meantime.
        for (Track track : tracks) {
            if (track.getKind() == TrackType.CHAPTERS && track.getLabel() != null) {
                // Normalize source path and load external VTT file
                String normalizedSource;

                if (UriHelper.kindOf(track.getLabel()) == UriHelper.Kind.EXTERNAL) {
                    normalizedSource = sourceResolver.resolve(track.getLabel());

                    // The result arrives later through loadChapters or
                    // onChapterLoadError.
                    StringRequest chapterRequest = new StringRequest(Request.Method.GET, normalizedSource, this::loadChapters, this::onChapterLoadError);
                    chapterRequest.setTag(this);
                    loader.add(chapterRequest);
                } else {
                    String rawUri = track.getLabel();

                    if (UriHelper.kindOf(rawUri) == UriHelper.Kind.CACHE) {
                        loadChapters(UriHelper.cacheUri(rawUri.replace("file://", "")));
                    } else {
                        loadChapters(uriHelper.assetUri(rawUri.replace("asset:///", "")));
                    }

                }

            }
        }
    }

    // Handle seek event and update current chapter
    @Override
    public final void onSeek(OffsetPoint e) {
        // The seek target (the offset) is used as the playback time. It is compared in seconds,
        // the unit WebVttParser gives chapter bounds.
        updateCurrentChapter(e.getOffset());
    }

    // Reset chapter state
    public final void clearChapters() {
        // hasCurrentChapter ends up telling whether any chapters are loaded, not whether one is
        // selected. After a clear with a non-empty list it stays true.
        selectedChapter = null;
        currentChapterTitle.setValue("");

        List<TimeRange> chapters = chapterList.getValue();
        hasCurrentChapter.setValue(chapters != null && !chapters.isEmpty());
    }

    // Parse chapter data and update chapterList
    public final void loadChapters(String content) {
        // The old selectedChapter is kept, and content must not be null.
        List<TimeRange> chapters = vttParser.parseCues(content.getBytes(StandardCharsets.UTF_8));
        chapterList.setValue(chapters);
    }

    // Update the current chapter based on the given time offset
    public final void updateCurrentChapter(double time) {
        List<TimeRange> chapters = chapterList.getValue();

        boolean chapterAvailable = chapters != null && !chapters.isEmpty();
        boolean noSelectedChapter = selectedChapter == null;

        // Skip update if time is still within currently selected chapter and there are chapters available
        boolean selectChapter = noSelectedChapter ||
                (time > selectedChapter.getEnd() || time < selectedChapter.getStart());

        // noSelectedChapter is tested first, so selectedChapter is only read when set. Example:
        // with 0–60 s selected, time 45 skips the scan and time 61 scans. Bounds are inclusive,
        // the first match in list order wins, and with no chapters nothing changes.
        if (chapterAvailable && selectChapter) {
            for (TimeRange chapter : chapters) {
                if (time >= chapter.getStart() && time <= chapter.getEnd()) {
                    selectedChapter = chapter;
                    currentChapterTitle.setValue(chapter.getLabel());
                    hasCurrentChapter.setValue(true);
                    return;
                }
            }
            // No chapter covers this time, so the selection and title are reset.
            clearChapters();
        }
    }

    // On each time update, refresh the chapter display
    @Override
    public final void onTime(TimeRangeEvent point) {
        updateCurrentChapter(point.getStart());
    }
}
