/*
 * Decides when to show a "next up" card for the following item and what it says. Items come from
 * either a playlist loaded through onPlaylistLoaded, which sets fromPlaylist, or a fallback list
 * from onEventList. onPlaybackResumed moves currentIndex to the item after the resumed one, picks
 * currentItem and publishes its titles. Each time event stores duration and position and calls
 * updateNextUp, which compares the position with a threshold built from nextUpStart and
 * nextUpDuration. Suppression, an ad break, a zero remaining time or the end of playback keep the
 * card hidden. showNextUp acts on the chosen item, attach registers with the related controller
 * and the event sources, detach undoes this and release drops the references.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;

import app.event.AdEvent2;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.event.ViewableEvent;
import app.listeners.AdCreativeCompanionListener;
import app.listeners.CompanionAssetListener;
import app.listeners.LabelEventListener;
import app.listeners.EventListListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.SeekListener;
import app.listeners.TimeListener;
import app.listeners.ViewableListener;
import app.player.controls.ControlListener;
import app.player3.PlayerController;
import app.related.RelatedController;
import app.webbridge.WebPlayerBridge;
import eventdispatch.EventBus;
import eventdispatch.EventFilter;
import eventdispatch.EventSource;
import eventdispatch.PlaybackEventSource;
import eventdispatch.SeekEventDispatcher;
import eventdispatch.ViewableEventDispatcher;
import events.AdCreativeCompanion;
import events.CompanionAsset;
import events.EventList;
import events.FlagEvent;
import events.IndexedEvent;
import events.LabelEvent;
import events.OffsetPoint;
import events.TimeRangeEvent;
import playback.exo.PositionListener;
import playlist.PlaylistItem;
import sourcelist.SourceEntry;
import sourcelist.SourceList;
import ui.visibility.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

import observable.MutableValue;

public final class NextUpPresenter extends BaseControlsViewModel implements AdCreativeCompanionListener, CompanionAssetListener,
        LabelEventListener, PlaybackResumedListener,
        EventListListener, SeekListener, TimeListener, ViewableListener, ControlListener,
        RelatedController.FeedObserver {

    public MutableValue<String> titleData;

    public MutableValue<String> subtitleData;

    public MutableValue<Integer> progressData;

    public EventSource playlistEvents;

    public PlaybackEventSource playbackEvents;

    public SeekEventDispatcher seekEvents;

    public ViewableEventDispatcher viewableEvents;

    public EventFilter adEvents;

    public WebPlayerBridge webBridge;

    public PositionListener positionListener;

    /**
     * Replaced by the loaded playlist's sources in onPlaylistLoaded; the initial empty list makes
     * size checks safe before any load.
     */
    public List<PlaylistItem> playlist = new ArrayList<>();

    public RelatedController relatedController;

    public PlayerController playerController;

    /**
     * Stays null until onEventList runs; showNextUp and currentPlaylistItems index it whenever
     * fromPlaylist is false.
     */
    public List<PlaylistItem> fallbackPlaylist;

    public PlaylistItem currentItem;

    public int currentIndex;

    /**
     * -1 until the first time event; updateNextUp skips the threshold while it is negative.
     */
    public double duration = -1.0;

    public double currentTime = -1.0;

    public boolean reachedEnd;

    /**
     * Whole seconds from the last evaluated position to the end, truncated: duration 120.0 at
     * 110.4 gives 9.
     */
    public int remainingSeconds;

    /**
     * Seconds; read from the config in attach and replaced by a percentage of the duration when
     * nextUpDuration is non-zero.
     */
    public int nextUpStart;

    public int nextUpDuration;

    public boolean suppressed;

    public boolean autoPlay = false;

    public boolean fromPlaylist = false;

    /**
     * Set by the asset callback and cleared by the companion callback; while set, updateNextUp
     * never shows the card.
     */
    public boolean inAdBreak;

    public NextUpPresenter(EventBus eventBus, EventSource playlistEvents,
                           SeekEventDispatcher seekEvents,
                           ViewableEventDispatcher viewableEvents,
                           EventFilter adEvents,
                           WebPlayerBridge webBridge,
                           PositionListener positionListener,
                           RelatedController relatedController,
                           PlayerController playerController,
                           PlaybackEventSource playbackEvents) {
        super(eventBus);
        this.playlistEvents = playlistEvents;
        this.seekEvents = seekEvents;
        this.viewableEvents = viewableEvents;
        this.adEvents = adEvents;
        this.webBridge = webBridge;
        this.positionListener = positionListener;
        this.relatedController = relatedController;
        this.playerController = playerController;

        titleData = new MutableValue<>();

        subtitleData = new MutableValue<>();

        progressData = new MutableValue<>();

        this.playbackEvents = playbackEvents;
    }

    @Override
    public void detach() {
        super.detach();

        relatedController.observers.remove(this);

        playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);

        seekEvents.removeListener(SeekEvent.SEEK, this);
        seekEvents.removeListener(SeekEvent.TIME, this);

        viewableEvents.removeListener(ViewableEvent.VIEWABLE, this);

        playbackEvents.removeListener(PlaybackEvent.ERROR, this);

        adEvents.removeListener(AdEvent2.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent2.AD_BREAK_END, this);
    }

    public void onReachedEnd() {
        setControlsVisible(false);
        reachedEnd = true;
    }

    public void showNextUp() {
        if (fromPlaylist && playlist.size() > 0) {
            // In playlist mode the item is loaded through the player controller along with
            // remainingSeconds. Otherwise the fallback item is only reported to positionListener
            // by index. An empty playlist also takes the fallback branch.
            PlaylistItem nextItem = playlist.get(currentIndex);


            relatedController.trackItemClick("nextup", currentIndex, currentPlaylistItems(), nextItem, autoPlay);

            playerController.loadPlaylistItem(nextItem, currentIndex, remainingSeconds);
        } else {
            PlaylistItem nextItem = fallbackPlaylist.get(currentIndex);

            relatedController.trackItemClick("nextup", currentIndex, currentPlaylistItems(), nextItem, autoPlay);

            positionListener.onProgress(currentIndex);
        }
        setControlsVisible(false);
    }


    public void updateNextUp(double elapsed) {
        // there could be no next item
        if(currentItem == null) {
            return;
        }

        if(reachedEnd) {
            return;
        }

        // if duration has been set
        boolean beyond = false;


        double dur = duration;
        // A negative duration means no time event has arrived yet, so beyond stays false.
        if (!(dur < 0.0)) {

            if(nextUpDuration != 0){
                // The cast binds to dur alone, so integer arithmetic follows: duration 125.7 and
                // 90 give 125 * 90 / 100 = 112.
                nextUpStart = (int) dur * nextUpDuration / 100;
            }

            // a non-positive start counts back from the end
            beyond = (nextUpStart) > 0 ? elapsed >= nextUpStart : elapsed >= (dur + (nextUpStart));
        }
        // Computed even without a duration: -1.0 at elapsed 0 gives -1.
        remainingSeconds = (int) (dur - elapsed);


        // Returns after remainingSeconds is updated, so setSuppressed(false) can re-evaluate from
        // currentTime.
        if(suppressed){
            return;
        }

        // getValue is unboxed here, so the base visibility value must already be non-null.
        boolean shown = getControlsVisible().getValue();

        if(beyond != shown){

            // Even past the threshold the card stays hidden with zero seconds left or during an ad
            // break. beyond then still differs from shown, so the next time event checks again.
            shown = beyond && remainingSeconds != 0 && !inAdBreak;

            setControlsVisible(shown);

            // Sent whenever the threshold flips to reached in playlist mode, even if the card was
            // kept hidden.
            if(beyond && fromPlaylist) {
                relatedController.notifyFeedShown("time", "nextup", currentIndex, currentPlaylistItems(), autoPlay, remainingSeconds);
            }
        }

    }

    public List<PlaylistItem> currentPlaylistItems() {
        List<PlaylistItem> currentPlaylistItems;
        if (fromPlaylist) {
            // A one-element view of the item at currentIndex; subList throws
            // IndexOutOfBoundsException when currentIndex is past the end.
            currentPlaylistItems = playlist.subList(currentIndex, currentIndex + 1);
        } else {
            currentPlaylistItems = fallbackPlaylist.subList(currentIndex, currentIndex + 1);
        }
        return currentPlaylistItems;
    }

    public void updateTitles(PlaylistItem item){

        // Title comes from the item's title and subtitle from its description. A null item clears
        // both.
        titleData.setValue(item == null ? null : item.getTitle());

        subtitleData.setValue(item == null ? null : item.getDescription());
    }


    @Override
    public void onPlaybackResumed(IndexedEvent event) {

        relatedController.ready = false;

        // Removing first keeps a single TIME registration across repeated resumes; attach never
        // registers TIME, so time updates start only after the first resume.
        this.seekEvents.removeListener(SeekEvent.TIME, this);
        this.seekEvents.addListener(SeekEvent.TIME, this);

        setControlsVisible(false);

        // The card describes the item after the resumed one: resuming index 2 targets index 3.
        currentIndex = event.getIndex() + 1;

        // The fallback list is checked first, if one was loaded. The playlist is used only when the
        // fallback has no item at this index.
        currentItem = ((fallbackPlaylist == null || currentIndex >= fallbackPlaylist.size()) ? null : fallbackPlaylist.get(currentIndex));
        if (currentItem == null && playlist.size() > 0) {
            currentItem = ((currentIndex >= playlist.size()) ? null : playlist.get(currentIndex));
        }

        updateTitles(currentItem);
    }

    @Override
    public void onLabelEvent(LabelEvent event) {
        // Hides the card only if it is currently shown.
        if (getControlsVisible().getValue()) {
            setControlsVisible(false);
        }
    }

    public LiveData<Integer> getProgressFlow(){
        return progressData;
    }

    public LiveData<String> getTitleLiveData(){
        return titleData;
    }

    public LiveData<String> getSubtitleLiveData(){
        return subtitleData;
    }

    public boolean isFromPlaylist(){
        return fromPlaylist;
    }

    @Override
    public void onSeek(OffsetPoint event) {
        setControlsVisible(false);
    }

    @Override
    public void onTime(TimeRangeEvent event) {
        duration = event.getEnd();
        currentTime = event.getStart();

        updateNextUp(event.getStart());

        // Whole seconds left: end 300.0 and start 254.6 give 45; at 0 the card is hidden whatever
        // updateNextUp decided.
        int dur = (int) (duration - currentTime);
        progressData.setValue(dur);

        if(dur == 0){
            setControlsVisible(false);
        }
    }

    @Override
    public void release() {
        super.release();

        playlistEvents = null;
        seekEvents = null;
        viewableEvents = null;
        webBridge = null;
        positionListener = null;

        relatedController = null;
        playerController = null;

        playbackEvents = null;

        adEvents = null;
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);

        // Each attach starts in fallback mode until a playlist event arrives, and rereads both
        // next-up settings from the config.
        fromPlaylist = false;
        relatedController.ready = false;
        relatedController.observers.add(this);

        nextUpStart = playerConfig.getNextUpStart();
        nextUpDuration = playerConfig.getNextUpDuration();

        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        // register for errors
        playbackEvents.addListener(PlaybackEvent.ERROR, this);

        seekEvents.addListener(SeekEvent.SEEK, this);
        viewableEvents.addListener(ViewableEvent.VIEWABLE, this);

        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
    }

    @Override
    public void onPlaylistLoaded(SourceList event) {
        fromPlaylist = true;

        playlist = event.sources;
        // An empty playlist leaves currentIndex and currentItem as they were.
        if (playlist.size() > 0){
            currentIndex = 0;
            currentItem = playlist.get(0);
        }
    }


    @Override
    public void onEventList(EventList event) {
        fromPlaylist = false;

        // Switches back to fallback mode even when a playlist was loaded before.
        fallbackPlaylist = event.getEvents();
    }


    @Override
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        // Hiding applies at once; unsuppressing re-evaluates at the last known position instead of
        // waiting for the next time event.
        if (suppressed) {
            setControlsVisible(false);
        } else {
            updateNextUp(currentTime);
        }
    }

    @Override
    public void onItemLoaded(SourceEntry event) {
        updateTitles(event.source);
    }

    @Override
    public void onViewable(FlagEvent event) {
        // Stored only to be passed as the autoplay flag to the related controller's tracking
        // calls.
        autoPlay = event.isEnabled();
    }

    @Override
    public void onAdCreativeCompanion(AdCreativeCompanion event) {
        inAdBreak = false;

        // Re-evaluates at the last known position so the card can reappear as soon as the ad break
        // ends.
        updateNextUp(currentTime);
    }

    @Override
    public void onCompanionAsset(CompanionAsset event) {
        inAdBreak = true;
        setControlsVisible(false);
    }
}
