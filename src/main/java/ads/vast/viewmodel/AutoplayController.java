/*
 * Drives a playlist overlay for the RelatedController: the view reads the main playlist, the
 * related playlist, the current index, title, subtitle and the visibility, fullscreen, countdown
 * and autoplay flags as observable values. attach reads the titles from the host and makes six
 * event registrations plus an observer entry on the RelatedController; detach undoes them.
 * onPlaylistLoaded and onPlaylistUpdated fill the related playlist, and onError picks from the
 * current media's type whether to count down, advance at once or just show the overlay. A
 * countdown task ticks once a second on the main looper until it advances. Showing or hiding the
 * overlay pauses or resumes the player and reports visibility, clicks and auto-advance to the
 * RelatedController.
 */
package ads.vast.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.player3.PlayerController;

import media.MediaSource;
import ui.visibility.PlayerConfig;

import app.player.controls.ControlListener;
import app.player.controls.ControlViewUtils;

import app.webbridge.WebPlayerBridge;

import eventdispatch.EventBus;
import eventdispatch.EventSource;
import eventdispatch.FullscreenEventDispatcher;
import eventdispatch.PlaybackEventSource;
import eventdispatch.ViewableEventDispatcher;

import player.PlayerState;

import events.ToggleEvent;
import events.SourceTargetLink;
import events.ErrorEvent;
import events.EventList;
import events.IndexedEvent;
import events.FlagEvent;

import app.event.FullscreenEvent;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.ViewableEvent;

import app.listeners.FullscreenListener;
import app.listeners.PlaybackSuppressedListener;
import app.listeners.ErrorListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.EventListListener;
import app.listeners.ViewableListener;

import java.util.ArrayList;
import java.util.List;

import observable.MutableValue;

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

import host.PlayerHost;

public final class AutoplayController extends BaseControlsViewModel implements
        FullscreenListener, PlaybackSuppressedListener, ErrorListener, PlaybackResumedListener,
        EventListListener, ViewableListener, RelatedController.PlaylistObserver {

    /**
     * noPosition + step gives index 0, the index set when a related playlist is loaded.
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
    public PlaybackEventSource playerEvents;
    public FullscreenEventDispatcher fullscreenEvents;
    public PositionListener advancer;
    public app.webbridge.PlayerController stateProvider;
    public PlayerHost source;
    public PlayerState playbackState;
    public String countdownFormat, nextUpTitle;
    public List<ControlListener> listeners;
    /**
     * Seconds left before auto-advance; each countdown tick lowers it by step.
     */
    public int countdown = 0;
    public boolean viewable = false;
    /**
     * Stays null until the first onError, and setControlsVisible treats null differently from
     * false.
     */
    public Boolean autoAdvanceOn = null;
    public Runnable countdownTask = new Runnable() {

        @Override
        public void run() {

            // Tracing countdown 3: runs show 3, 2 and 1 a second apart, and the fourth run reports
            // the auto-advance and plays item 0.
            if (countdown > 0) {
                updateTitle();
                countdown -= step;
                handler.postDelayed(this, 1000);
            } else {

                Integer seconds = feedController.currentMedia.getCountdownSeconds();
                // A null countdown length counts as 0, which reportAutoAdvance labels "nextup".
                int delay = seconds != null ? seconds : 0;

                reportAutoAdvance(delay);
                playNext(0);
                // The task is not reposted on this branch, so this hides the countdown and
                // restores the next-up title.
                cancelCountdown();
            }
        }
    };

    @Override
    public final void onPlaybackSuppressed(SourceTargetLink event) {
        // Suppressed playback counts as a user interaction: a visible overlay is hidden and
        // reported with trigger "interaction".
        reportInteraction();
    }

    public List<PlaylistItem> pendingItems = new ArrayList<>();
    /**
     * itemsData holds the main playlist from the config or an event list, while playlistData holds
     * the RelatedController's sources; the overlay controls can only appear while itemsData is
     * set.
     */
    public MutableValue<List<PlaylistItem>> itemsData = new MutableValue<>(), playlistData = new MutableValue<>();
    public MutableValue<Integer> indexData = new MutableValue<>();
    public int startIndex = 0;
    public MutableValue<Boolean> visibleData = new MutableValue<>(), fullscreenData = new MutableValue<>(),
            countdownVisible = new MutableValue<>();
    public MutableValue<String> titleData = new MutableValue<>(), subtitleData = new MutableValue<>();
    public MutableValue<Boolean> autoplayData = new MutableValue<>(false);

    @Override
    public final void detach() {
        super.detach();
        feedController.observers.remove(this);
        playlistEvents.unregister(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.unregister(PlaylistEvent.PLAYLIST, this);
        playlistEvents.unregister(PlaylistEvent.PLAYLIST_COMPLETE, this);
        viewEvents.unregister(ViewableEvent.VIEWABLE, this);
        fullscreenEvents.unregister(FullscreenEvent.FULLSCREEN, this);
        playerEvents.unregister(PlaybackEvent.PLAY, this);

        // The related list is emptied in place rather than the value being replaced.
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
    public final void setControlsVisible(Boolean visible) {

        // Without a main playlist every request ends up hiding the controls and listeners.
        if (itemsData.getValue() != null) {

            if (visible == null) {
                visible = false;
            }

            super.setControlsVisible(visible);
            // With autoAdvanceOn still null, the controls are suppressed while the overlay is visible.
            // Once it is set, only while the overlay is visible and auto-advance is off.
            boolean autoplay = autoAdvanceOn != null ? !autoAdvanceOn && visible : visible;
            ControlViewUtils.setVisible(listeners, autoplay);

            // Showing records the player's state and pauses. Hiding resumes only if the player was
            // PLAYING when shown and its state has changed since, e.g. shown while playing and now
            // paused resumes, while shown while paused stays paused.
            if (visible) {
                playbackState = stateProvider.getState();
                autoPlayUi.pause();
            } else if (playbackState == PlayerState.PLAYING && stateProvider.getState() != playbackState) {
                autoPlayUi.play();
            }
        } else {
            super.setControlsVisible(false);
            ControlViewUtils.setVisible(listeners, false);
        }
    }

    @Override
    public final void onPlaybackResumed(IndexedEvent event) {
        // The new index is stored, then the overlay is hidden and any running countdown stopped.
        indexData.setValue(event.getIndex());
        setControlsVisible(false);
        titleData.setValue(nextUpTitle);
        cancelCountdown();
    }

    @Override
    public final void onItemLoaded(SourceEntry event) {
        subtitleData.setValue(event.source.getTitle());
    }

    public final void playItem(int position) {

        // Assumes the related playlist is set and position is in range; playOverlayItem checks the
        // upper bound first. The remaining countdown is passed on to the loader.
        PlaylistItem item = playlistData.getValue().get(position);
        reportOverlayItem(item);
        stopPlayback("play");
        autoPlayUi.loadPlaylistItem(item, position, countdown);
    }

    public final void stopPlayback(String trigger) {

        // Visibility is only reported when the overlay really goes from shown to hidden.
        if (getControlsVisible().getValue()) {
            setControlsVisible(false);
            feedController.reportVisibility(false, trigger);
        }
    }

    public final void startPlayback(String trigger, String ui) {

        // Showing is skipped if already visible, but visibility and the feed-shown event are
        // reported every time.
        if (!getControlsVisible().getValue()) {
            setControlsVisible(true);
        }

        feedController.reportVisibility(true , trigger);
        feedController.notifyFeedShown(ui, "overlay", autoplayCount, pendingItems, viewable, countdown);
    }

    public final void reportAutoAdvance(int countdown) {

        // The parameter shadows the countdown field: 0 labels the event "nextup", any other value
        // "overlay".
        final String ui = countdown == 0 ? "nextup" : "overlay";
        RelatedController controller = feedController;
        RelatedAnalytics analytics = controller.relatedAnalytics;
        String mode = controller.method;
        List<PlaylistItem> itemsShown = controller.playlistItems;
        PlaylistItem target = controller.currentItem;
        JSONObject feedData = controller.feedData;
        String analyticsId = controller.currentUrl;
        String feedShownId = controller.requestId;
        JSONObject payload = new JSONObject();
        PlaylistItemParser parser = ParserProvider.getParser();
        try {
            payload.put("mode", mode);
            payload.put("feedData", feedData);
            payload.put("feedShownId", feedShownId);
            payload.put("itemsShown", parser.toJsonArray(itemsShown));
            payload.put("ui", ui);
            if (target != null) {
                payload.put("target", parser.toJson(target));
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; the event is still sent with whatever fields were
            // already added.
            e.printStackTrace();
        }
        analytics.tracker.triggerPluginEvent("feedAutoAdvance", RelatedAnalytics.buildClickJson(payload, analyticsId));
    }

    @Override
    public final void onEventList(EventList event) {

        // A new event list hides the overlay and clears the subtitle before replacing the main
        // playlist.
        visibleData.setValue(false);
        subtitleData.setValue("");
        itemsData.setValue(event.getEvents());
    }

    public final void cancelCountdown() {

        countdownVisible.setValue(false);
        handler.removeCallbacks(countdownTask);
        // The next-up title is restored only when the RelatedController has current media.
        if (feedController.currentMedia != null) {
            titleData.setValue(nextUpTitle);
        }
    }

    public final void reportInteraction() {
        stopPlayback("interaction");
    }

    @Override
    public final void onFullscreen(ToggleEvent event) {
        fullscreenData.setValue(event.isVisible());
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
        // Removing the pending tick matters because the task reads feedController, which is now
        // null.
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

        // Only ids below the related playlist's size are played; discovery starts first when the
        // overlay is not yet visible.
        if (playlistData.getValue() != null && id < playlistData.getValue().size()) {

            if (!visibleData.getValue()) {
                feedController.startDiscovery(feedController.playlistItems);
            }
            playItem(id);
        }
    }

    public final void playNext(int id) {

        // With the overlay hidden, the id goes to the advancer instead of being loaded from the
        // related list.
        if (!visibleData.getValue()) {
            advancer.onProgress(id);
            stopPlayback("play");
        } else {
            playItem(id);
        }
    }

    public final void startCountdown() {
        // The countdown is shown only when a positive start value was set.
        countdownVisible.setValue(startIndex > 0);
        updateTitle();
        // Removing callbacks before the first run keeps a restart from leaving two tick chains
        // running.
        handler.removeCallbacks(countdownTask);
        countdownTask.run();
    }

    public final void updateTitle() {

        // The format receives the remaining seconds as its argument; at 0 the format text is shown
        // without formatting.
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
        // Starting from IDLE means hiding the overlay before it was ever shown does not resume
        // playback.
        playbackState = PlayerState.IDLE;

        visibleData.setValue(false);
        countdownVisible.setValue(false);

        feedController.observers.add(this);
        playlistEvents.register(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.register(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistEvents.register(PlaylistEvent.PLAYLIST, this);
        viewEvents.register(ViewableEvent.VIEWABLE, this);
        fullscreenEvents.register(FullscreenEvent.FULLSCREEN, this);
        playerEvents.register(PlaybackEvent.PLAY, this);

        int index;
        List<PlaylistItem> items = config.getPlaylist();
        if (items != null && items.size() > 0) {
            itemsData.setValue(items);
            index = config.getPlaylistIndex();
        } else {
            itemsData.setValue(null);
            // With no playlist, index -1 and a null itemsData keep the overlay controls hidden.
            index = -1;
        }

        indexData.setValue(index);
        pendingItems = new ArrayList<>();
        subtitleData.setValue("");
        autoplayData.setValue(false);
    }

    @Override
    public final void onError(ErrorEvent event) {

        MediaSource c = feedController.currentMedia;

        boolean playlistReady = playlistData.getValue() != null && playlistData.getValue().size() > 0;

        // Acts only when the RelatedController has current media and the related playlist is
        // non-empty.
        if (c != null && playlistReady) {

            visibleData.setValue(true);
            indexData.setValue(0);

            final String mode = c.getType();
            // Media types map as follows: "autoplay" sets both autoplay and auto-advance, "none"
            // only autoplay, "show" only auto-advance, and any other type neither.
            boolean autoplay = mode.equals("autoplay") || mode.equals("none");
            autoplayData.setValue(autoplay);
            autoAdvanceOn = mode.equals("autoplay") || mode.equals("show");

            // Automatic playing happens only while the RelatedController is not ready.
            if (autoplay && ! feedController.ready) {

                int seconds = c.getCountdownSeconds();
                if (seconds > 0) {
                    // For "none", startIndex becomes 0, so the countdown stays hidden and its
                    // first run advances at once. For "autoplay" with 5 seconds, the countdown
                    // runs from 5.
                    startIndex = autoAdvanceOn ? seconds : 0;
                    countdown = startIndex;
                    startCountdown();
                } else {
                    // With no positive countdown, auto-advance is turned off so the overlay is not
                    // shown below, and the next item plays directly.
                    autoAdvanceOn = false;
                    reportAutoAdvance(c.getCountdownSeconds());
                    playNext(0);
                }
            }

            // Set just above, so never null here; the overlay opens for "show", and for "autoplay"
            // with a positive countdown.
            if (autoAdvanceOn) {
                final String ui = "complete";
                startPlayback("complete", ui);
            }
        }
    }

    @Override
    public final void onViewable(FlagEvent event) {
        viewable = event.isEnabled();
    }

    @Override
    public final void onPlaylistUpdated(SourceList list) {
        playlistData.setValue(list.sources);
    }

    @Override
    public final void onPlaylistLoaded(SourceList list) {

        // Loading a related playlist marks the overlay visible and autoplay on, selects index 0,
        // and takes the countdown start from the current media.
        visibleData.setValue(true);
        autoplayData.setValue(true);

        if (list.sources != null) {
            playlistData.setValue(list.sources);
            indexData.setValue(noPosition + step);
        }

        MediaSource c = feedController.currentMedia;
        if (c != null) {
            startIndex = c.getCountdownSeconds();
        }
    }

    public AutoplayController(PlayerHost source, EventBus hub, EventSource playlistEvents,
                              ViewableEventDispatcher viewEvents, PlaybackEventSource playerEvents,
                              FullscreenEventDispatcher fullscreenEvents, WebPlayerBridge playerController,
                              PositionListener advancer, app.webbridge.PlayerController stateProvider,
                              List<ControlListener> listeners, RelatedController feedController,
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
        // Ticks are posted to the main looper, so the countdown updates its observable values on
        // the main thread.
        handler = new Handler(Looper.getMainLooper());
        this.autoPlayUi = autoPlayUi;
    }
}
