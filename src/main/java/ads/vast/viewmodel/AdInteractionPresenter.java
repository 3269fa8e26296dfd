/*
 * Tracks three observable flags for ad interaction controls: whether an ad break is active,
 * whether the ad controls are visible, and whether the ad is clickable. The constructor subscribes
 * at once to playlist items, ad-break start and end, before-play and play, and release removes the
 * same five subscriptions. Companion, asset, ad-break-start, suppression and resume callbacks each
 * overwrite some of the flags, so the last callback decides their state. displayClick forwards a
 * click to the web player through the bridge's script runner.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;

import app.event.AdEvent2;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.listeners.AdBreakStartListener;
import app.listeners.CompanionAssetListener;
import app.listeners.AdCreativeCompanionListener;
import app.listeners.PlaybackSuppressedListener;
import app.listeners.PlaybackResumedListener;
import bridge.ControlsBridge;
import eventdispatch.EventBus;
import eventdispatch.EventFilter;
import eventdispatch.EventSource;
import eventdispatch.PlaybackEventSource;
import events.AdBreakStart;
import events.AdCreativeCompanion;
import events.CompanionAsset;
import events.IndexedEvent;
import events.SourceTargetLink;

import observable.MutableValue;

public final class AdInteractionPresenter extends BaseControlsViewModel implements AdBreakStartListener, CompanionAssetListener, PlaybackSuppressedListener, AdCreativeCompanionListener, PlaybackResumedListener {
    public final PlaybackEventSource playerEvents;

    public final ControlsBridge jsBridge;

    public final EventSource playlistEvents;

    public EventFilter adEvents;

    public MutableValue<Boolean> adControlsVisible;

    public MutableValue<Boolean> adClickable;

    public MutableValue<Boolean> adBreakActive;

    /**
     * Last value passed to setAdVisible; the callbacks change adBreakActive without touching this
     * field.
     */
    public boolean adVisible = true;

    public AdInteractionPresenter(EventBus eventBus, ControlsBridge jsBridge,EventSource playlistEvents, EventFilter adEvents, PlaybackEventSource playerEvents){
        super(eventBus);
        this.jsBridge = jsBridge;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.playerEvents = playerEvents;

        // Starts true while the base controls start hidden, so an ad break counts as active before
        // any callback.
        adBreakActive = new MutableValue<>();
        adBreakActive.setValue(true);

        setControlsVisible(false);

        adClickable = new MutableValue<>(false);

        adControlsVisible = new MutableValue<>();
        adControlsVisible.setValue(false);

        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        adEvents.addListener(AdEvent2.BEFORE_PLAY, this);
        playerEvents.addListener(PlaybackEvent.PLAY, this);
    }

    public LiveData<Boolean> getAdControlsVisible(){
        return adControlsVisible;
    }

    public LiveData<Boolean> getAdBreakActive(){
        return adBreakActive;
    }

    public void setAdVisible(boolean visible){
        adVisible = visible;
        // Mirrors the new value into adBreakActive; a later companion or asset callback can
        // overwrite it.
        adBreakActive.setValue(adVisible);
    }

    @Override
    public void onAdCreativeCompanion(AdCreativeCompanion event) {
        // Companion and asset callbacks set all three flags to opposite states: here active,
        // controls hidden and clickable; in onCompanionAsset inactive, controls shown and not
        // clickable.
        adBreakActive.setValue(true);
        adControlsVisible.setValue(false);
        adClickable.setValue(true);
    }

    @Override
    public void onPlaybackResumed(IndexedEvent event) {
        // Leaves adBreakActive unchanged, unlike the companion callback.
        adControlsVisible.setValue(false);
        adClickable.setValue(true);
    }

    @Override
    public void onCompanionAsset(CompanionAsset event) {
        adBreakActive.setValue(false);
        adControlsVisible.setValue(true);
        adClickable.setValue(false);
    }

    @Override
    public void onAdBreakStart(AdBreakStart event) {
        // Clicks are off from the start of a break until a suppression, resume or companion
        // callback turns them back on.
        adClickable.setValue(false);
    }

    @Override
    public void onPlaybackSuppressed(SourceTargetLink event) {
        adClickable.setValue(true);
    }

    public void displayClick(){
        // The two format steps give the script "playerInstance.trigger('displayClick', {});".
        String script = String.format("trigger('%s', %s);", "displayClick", "{}");
        jsBridge.scriptRunner.runScript(String.format("playerInstance.%s", script), true, true);
    }

    @Override
    public void release() {
        super.release();

        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);

        adEvents.removeListener(AdEvent2.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent2.AD_BREAK_END, this);
        adEvents.removeListener(AdEvent2.BEFORE_PLAY, this);
        playerEvents.removeListener(PlaybackEvent.PLAY, this);

        // Only adEvents is cleared; the other three sources are final and keep their references.
        adEvents = null;
    }
}
