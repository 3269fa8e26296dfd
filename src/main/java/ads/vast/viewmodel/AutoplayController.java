package ads.vast.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import api.PlayerController;

import config.AutoplayConfig;
import ui.visibility.PlayerConfig;

import controls.ControlsListener;
import controls.ControlsUtils;

import core.PlayerStateProvider;
import app.webbridge.WebPlayerBridge;

import dispatchers.EventHub;
import eventdispatch.EventSource;
import eventdispatch.FullscreenEventDispatcher;
import dispatchers.PlaybackEventDispatcher;
import eventdispatch.ViewableEventDispatcher;

import enums.PlayerState;

import app.event.FullscreenEvent;
import events.PlayEvent;
import events.PlaylistCompleteEvent;
import app.event.PlaylistEvent;
import events.PlaylistItemEvent;
import app.event.ViewableEvent;

import eventtypes.FullscreenEventType;
import eventtypes.PlaybackEventType;
import eventtypes.PlaylistEventType;
import eventtypes.ViewableEventType;

import app.listeners.FullscreenListener;
import listeners.PlayListener;
import listeners.PlaylistCompleteListener;
import listeners.PlaylistItemListener;
import listeners.PlaylistListener;
import app.listeners.ViewableListener;

import java.util.ArrayList;
import java.util.List;

import observable.ObservableValue;

import org.json.JSONException;
import org.json.JSONObject;

import ads.json.ParserProvider;
import ads.json.PlaylistItemParser;

import playback.exo.PositionListener;

import playlist.PlaylistItem;

import app.related.RelatedAnalytics;
import app.related.RelatedController;

import sourcelist.SourceEntry;
import sourcelist.SourceList;

import text.TextSource;

/**
 * Drives the overlay shown when a playlist completes. It runs the countdown and auto-advance,
 * pausing playback while the overlay is visible and resuming it afterwards.
 */
public final class AutoplayController extends BaseControlsViewModel implements
        FullscreenListener, PlayListener, PlaylistCompleteListener, PlaylistItemListener,
        PlaylistListener, ViewableListener, RelatedController.PlaylistObserver {

    /**
     * noPosition + step is 0, the first related item selected in onNextUpReady.
     */
    public final int noPosition = -1;
    public final int step = 1;
    public Handler handler;
    public RelatedController feedController;
    public final PlayerController autoPlayUi;
    public int autoplayCount = 0;
    public WebPlayerBridge playerController;
    public EventSource playlistEvents;
    public ViewableEventDispatcher viewEvents;
    public PlaybackEventDispatcher playerEvents;
    public FullscreenEventDispatcher fullscreenEvents;
    public PositionListener advancer;
    public PlayerStateProvider stateProvider;
    public TextSource source;
    public PlayerState playbackState;
    public String countdownFormat, nextUpTitle;
    public List<ControlsListener> listeners;
    public int countdown = 0;
    public boolean viewable = false;
    public Boolean autoAdvanceOn = null;
    /**
     * Ticks once a second on the main looper. With countdown 3, it shows titles for 3, 2 and 1 at
     * 0 s, 1 s and 2 s, then advances at 3 s.
     */
    public Runnable countdownTask = new Runnable() {

        @Override
        public void run() {

            if (countdown > 0) {
                updateTitle();
                countdown -= step;
                handler.postDelayed(this, 1000);
            } else {

                Integer seconds = feedController.currentMedia.getCountdownSeconds();
                // Null seconds count as 0, which reportAutoAdvance labels as "nextup".
                int delay = seconds != null ? seconds : 0;

                reportAutoAdvance(delay);
                playNext(0);
                // Removes any posted tick and hides the countdown after the advance.
                cancelCountdown();
            }
        }
    };

    @Override
    public final void onPlay(PlayEvent event) {
        reportInteraction();
    }

    public List<PlaylistItem> pendingItems = new ArrayList<>();
    public ObservableValue<List<PlaylistItem>> itemsData = new ObservableValue<>(), playlistData = new ObservableValue<>();
    public ObservableValue<Integer> indexData = new ObservableValue<>();
    public int startIndex = 0;
    public ObservableValue<Boolean> visibleData = new ObservableValue<>(), fullscreenData = new ObservableValue<>(),
            countdownVisible = new ObservableValue<>();
    public ObservableValue<String> titleData = new ObservableValue<>(), subtitleData = new ObservableValue<>();
    public ObservableValue<Boolean> autoplayData = new ObservableValue<>(false);

    @Override
    public final void unsubscribe() {
        super.unsubscribe();
        feedController.observers.remove(this);
        playlistEvents.unregister(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.unregister(PlaylistEventType.PLAYLIST, this);
        playlistEvents.unregister(PlaylistEventType.PLAYLIST_COMPLETE, this);
        viewEvents.unregister(ViewableEventType.VIEWABLE, this);
        fullscreenEvents.unregister(FullscreenEventType.FULLSCREEN, this);
        playerEvents.unregister(PlaybackEventType.PLAY, this);

        // Clears the list held by playlistData in place, so any other holder of that same list
        // sees it empty.
        if (playlistData.getValue() != null) {
            playlistData.getValue().clear();
        }
    }

    public final void pauseController() {
        if (playerController != null) {
            playerController.onFullscreenChanged(false);
        }
    }

    @Override
    public final void setVisible(Boolean visible) {

        if (itemsData.getValue() != null) {

            // A null visibility counts as hidden.
            if (visible == null) {
                visible = false;
            }

            super.setVisible(visible);
            // With autoAdvanceOn still null, controls follow visibility. Once it is set, controls
            // show only when the overlay is visible and auto-advance is off.
            boolean autoplay = autoAdvanceOn != null ? !autoAdvanceOn && visible : visible;
            ControlsUtils.setControlsShown(listeners, autoplay);

            // Remembers the state at the moment the overlay appears. On hiding, playback resumes
            // only if it was PLAYING then and the state has since changed.
            if (visible) {
                playbackState = stateProvider.getState();
                autoPlayUi.pause();
            } else if (playbackState == PlayerState.PLAYING && stateProvider.getState() != playbackState) {
                autoPlayUi.play();
            }
        } else {
            // Without playlist items the overlay is always hidden.
            super.setVisible(false);
            ControlsUtils.setControlsShown(listeners, false);
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        indexData.setValue(event.getIndex());
        setVisible(false);
        titleData.setValue(nextUpTitle);
        cancelCountdown();
    }

    @Override
    public final void onSubtitle(SourceEntry event) {
        subtitleData.setValue(event.source.getLabel());
    }

    public final void playItem(int position) {

        // The position must be within playlistData. playOverlayItem checks this; playNext passes
        // it through unchecked.
        PlaylistItem item = playlistData.getValue().get(position);
        reportOverlayItem(item);
        stopPlayback("play");
        autoPlayUi.loadPlaylistItem(item, position, countdown);
    }

    public final void stopPlayback(String trigger) {

        // Visibility is reported only when the overlay actually goes from shown to hidden.
        if (getVisible().getValue()) {
            setVisible(false);
            feedController.reportVisibility(false, trigger);
        }
    }

    public final void startPlayback(String trigger, String ui) {

        if (!getVisible().getValue()) {
            setVisible(true);
        }

        // Unlike stopPlayback, this reports visibility and feed shown on every call, even if the
        // overlay was already visible.
        feedController.reportVisibility(true , trigger);
        feedController.notifyFeedShown(ui, "overlay", autoplayCount, pendingItems, viewable, countdown);
    }

    public final void reportAutoAdvance(int countdown) {

        // A countdown of 0 is reported as "nextup"; any other value is reported as "overlay".
        final String ui = countdown == 0 ? "nextup" : "overlay";
        RelatedController controller = feedController;
        RelatedAnalytics analytics = controller.analytics;
        String mode = controller.mode;
        List<PlaylistItem> itemsShown = controller.playlistItems;
        PlaylistItem target = controller.targetItem;
        JSONObject feedData = controller.feedData;
        String analyticsId = controller.analyticsId;
        String feedShownId = controller.feedShownId;
        JSONObject payload = new JSONObject();
        PlaylistItemParser parser = ParserProvider.getPlaylistItemParser();
        try {
            payload.put("mode", mode);
            payload.put("feedData", feedData);
            payload.put("feedShownId", feedShownId);
            payload.put("itemsShown", parser.listToJson(itemsShown));
            payload.put("ui", ui);
            if (target != null) {
                payload.put("target", parser.itemToJson(target));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        analytics.tracker.trackEvent("feedAutoAdvance", RelatedAnalytics.buildPayload(payload, analyticsId));
    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {

        visibleData.setValue(false);
        subtitleData.setValue("");
        itemsData.setValue(event.getPlaylist());
    }

    public final void cancelCountdown() {

        countdownVisible.setValue(false);
        handler.removeCallbacks(countdownTask);
        if (feedController.currentMedia != null) {
            titleData.setValue(nextUpTitle);
        }
    }

    public final void reportInteraction() {
        stopPlayback("interaction");
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        fullscreenData.setValue(event.getFullscreen());
    }

    @Override
    public final void release() {

        super.release();

        playlistEvents = null;
        viewEvents = null;
        playerEvents = null;
        fullscreenEvents = null;
        playerController = null;
        feedController = null;
        advancer = null;
        stateProvider = null;
        source = null;
        // Drops pending ticks, since the task reads feedController and handler, which are nulled
        // or left idle here.
        handler.removeCallbacks(countdownTask);
    }

    public final Integer getStartIndex() {
        return startIndex;
    }

    public final Integer getCountdownValue() {
        return countdown;
    }

    public final LiveData<Integer> getIndexData() {
        return indexData;
    }

    public final LiveData<Boolean> getVisibleData() {
        return visibleData;
    }

    public final LiveData<List<PlaylistItem>> getPlaylistData() {
        return playlistData;
    }

    public final LiveData<Boolean> getAutoplayData() {
        return autoplayData;
    }

    public final LiveData<String> getTitleData() {
        return titleData;
    }

    public final LiveData<Boolean> getCountdownVisible() {
        return countdownVisible;
    }

    public final LiveData<String> getSubtitleData() {
        return subtitleData;
    }

    public final LiveData<Boolean> getFullscreenData() {
        return fullscreenData;
    }

    public final LiveData<List<PlaylistItem>> getItemsData() {
        return itemsData;
    }

    public final void reportOverlayItem(PlaylistItem item) {
        final String ui = "overlay";
        feedController.trackItemClick(ui, autoplayCount, pendingItems, item, viewable);
    }

    public final void playOverlayItem(int id) {

        if (playlistData.getValue() != null && id < playlistData.getValue().size()) {

            // Discovery starts only when the overlay is not already showing.
            if (!visibleData.getValue()) {
                feedController.startDiscovery(feedController.playlistItems);
            }
            playItem(id);
        }
    }

    public final void playNext(int id) {

        // With the overlay hidden, advancing goes through advancer. With it shown, the related
        // item at id plays.
        if (!visibleData.getValue()) {
            advancer.onProgress(id);
            stopPlayback("play");
        } else {
            playItem(id);
        }
    }

    public final void startCountdown() {
        // The countdown label shows only for a positive start value.
        countdownVisible.setValue(startIndex > 0);
        updateTitle();
        // Removing first keeps a single chain of posted ticks. run() then shows the first tick at
        // once.
        handler.removeCallbacks(countdownTask);
        countdownTask.run();
    }

    public final void updateTitle() {

        // countdownFormat takes one integer argument. When countdown reaches 0, the raw format is
        // used as the title.
        String updatedTitle = countdownFormat;

        if (countdown > 0) {
            updatedTitle = String.format(updatedTitle, countdown);
        }

        titleData.setValue(updatedTitle);
    }

    @Override
    public final void attach(PlayerConfig config) {

        super.attach(config);

        nextUpTitle = source.getNextUpTitle();
        countdownFormat = source.getCountdownFormat();
        // Resetting to IDLE means hiding before any show never triggers a resume.
        playbackState = PlayerState.IDLE;

        visibleData.setValue(false);
        countdownVisible.setValue(false);

        feedController.observers.add(this);
        playlistEvents.register(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.register(PlaylistEventType.PLAYLIST_COMPLETE, this);
        playlistEvents.register(PlaylistEventType.PLAYLIST, this);
        viewEvents.register(ViewableEventType.VIEWABLE, this);
        fullscreenEvents.register(FullscreenEventType.FULLSCREEN, this);
        playerEvents.register(PlaybackEventType.PLAY, this);

        int index;
        List<PlaylistItem> items = config.getPlaylist();
        // A null or empty playlist gives index -1 and null itemsData, which keeps setVisible
        // hiding the overlay.
        if (items != null && items.size() > 0) {
            itemsData.setValue(items);
            index = config.getPlaylistIndex();
        } else {
            itemsData.setValue(null);
            index = -1;
        }

        indexData.setValue(index);
        pendingItems = new ArrayList<>();
        subtitleData.setValue("");
        autoplayData.setValue(false);
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {

        AutoplayConfig c = feedController.currentMedia;

        boolean playlistReady = playlistData.getValue() != null && playlistData.getValue().size() > 0;

        if (c != null && playlistReady) {

            visibleData.setValue(true);
            indexData.setValue(0);

            final String mode = c.getMode();
            // Mode table: "autoplay" enables both autoplay and auto-advance. "none" enables
            // autoplay only, "show" enables auto-advance only, and any other mode enables neither.
            // The mode must be non-null.
            boolean autoplay = mode.equals("autoplay") || mode.equals("none");
            autoplayData.setValue(autoplay);
            autoAdvanceOn = mode.equals("autoplay") || mode.equals("show");

            if (autoplay && ! feedController.ready) {

                int seconds = c.getCountdownSeconds();
                if (seconds > 0) {
                    // Mode "autoplay" with 5 seconds counts down 5 to 1 and then advances. Mode
                    // "none" sets startIndex to 0, so the first tick advances immediately with no
                    // countdown shown.
                    startIndex = autoAdvanceOn ? seconds : 0;
                    countdown = startIndex;
                    startCountdown();
                } else {
                    // With no countdown, it advances at once, and clearing autoAdvanceOn skips
                    // startPlayback below.
                    autoAdvanceOn = false;
                    reportAutoAdvance(c.getCountdownSeconds());
                    playNext(0);
                }
            }

            if (autoAdvanceOn) {
                final String ui = "complete";
                startPlayback("complete", ui);
            }
        }
    }

    @Override
    public final void onViewable(ViewableEvent event) {
        viewable = event.isViewable();
    }

    @Override
    public final void onPlaylistUpdated(SourceList list) {
        playlistData.setValue(list.sources);
    }

    @Override
    public final void onNextUpReady(SourceList list) {

        visibleData.setValue(true);
        autoplayData.setValue(true);

        if (list.sources != null) {
            playlistData.setValue(list.sources);
            // Selects the first related item, index 0.
            indexData.setValue(noPosition + step);
        }

        AutoplayConfig c = feedController.currentMedia;
        if (c != null) {
            startIndex = c.getCountdownSeconds();
        }
    }

    public AutoplayController(TextSource source, EventHub hub, EventSource playlistEvents,
                              ViewableEventDispatcher viewEvents, PlaybackEventDispatcher playerEvents,
                              FullscreenEventDispatcher fullscreenEvents, WebPlayerBridge playerController,
                              PositionListener advancer, PlayerStateProvider stateProvider,
                              List<ControlsListener> listeners, RelatedController feedController,
                              PlayerController autoPlayUi) {
        super(hub);
        this.source = source;
        this.playlistEvents = playlistEvents;
        this.viewEvents = viewEvents;
        this.playerEvents = playerEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.playerController = playerController;
        this.advancer = advancer;
        this.stateProvider = stateProvider;
        this.listeners = listeners;
        this.feedController = feedController;
        // Bound to the main looper so countdown ticks run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        this.autoPlayUi = autoPlayUi;
    }
}
