/*
 * Coordinates a settings overlay with playback. Showing the controls pauses a playing player, and
 * hiding them resumes it when it was playing at the time they were shown. Visibility changes are
 * also forwarded to the control listeners and the controls host. attach subscribes to
 * playlist-item and fullscreen events, resets the observables, records the player state and posts
 * bindCallbacks to the handler. bindCallbacks installs eight observers on the enabled and selected
 * values of the quality, audio, rate and captions menus. Enabled changes recompute ready and
 * menuStates through updateReadyState, and selections show the overlay and hide the controls.
 */
package ads.vast.viewmodel;

import android.os.Handler;

import androidx.lifecycle.LiveData;

import app.event.FullscreenEvent;
import app.event.PlaylistEvent;
import app.listeners.FullscreenListener;
import app.listeners.PlaybackResumedListener;
import app.player.controls.ControlListener;
import app.player.controls.ControlsHost;
import app.player.controls.OverlayProvider;
import app.player.controls.ControlViewUtils;
import app.player3.PlayerController;
import app.webbridge.PlayerStateTracker;
import eventdispatch.EventBus;
import eventdispatch.EventSource;
import eventdispatch.FullscreenEventDispatcher;
import events.IndexedEvent;
import events.ToggleEvent;
import controls.OverlayType;
import player.PlayerState;
import ui.visibility.PlayerConfig;
import video.quality.VideoQuality;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import observable.MutableValue;
import androidx.lifecycle.Observer;

public final class PlaybackStatePresenter extends BaseControlsViewModel implements FullscreenListener, PlaybackResumedListener {

    public EventSource playerEvents;

    public FullscreenEventDispatcher fullscreenEvents;

    public PlayerStateTracker webPlayer;

    public final PlayerController playerController;

    public Handler handler;

    public MutableValue<HashMap<OverlayType, Boolean>> menuStates;

    public MutableValue<Boolean> ready;

    public MutableValue<Boolean> hasSource;

    public MutableValue<Boolean> showOverlay;

    public MutableValue<VideoQuality> selectedQuality;

    public MutableValue<String> title;

    public MutableValue<OverlayType> currentItem;

    public QualitySubmenuViewModel qualityMenu;

    public CaptionsSubmenuViewModel captionsMenu;

    public AudioTrackMenu audioMenu;

    public PlaybackRateMenu rateMenu;

    public Observer qualityEnabledObserver;

    public Observer audioEnabledObserver;

    public Observer rateEnabledObserver;

    public Observer captionsEnabledObserver;

    public Observer qualitySelectedObserver;

    public Observer audioSelectedObserver;

    public Observer rateSelectedObserver;

    public Observer captionsSelectedObserver;

    /**
     * Last value of willPlay from setControlsVisible; control listeners are notified only when it
     * changes.
     */
    public boolean wasPlaying = false;

    public List<ControlListener> controlListeners;

    public ControlsHost controlsCallback;

    /**
     * Player state recorded at attach and each time the controls are shown; hiding resumes
     * playback only if it was PLAYING.
     */
    public PlayerState playerState;

    public PlaybackStatePresenter(EventBus eventBus, EventSource playerEvents,
                                  FullscreenEventDispatcher fullscreenEvents,
                                  QualitySubmenuViewModel qualityMenu,
                                  CaptionsSubmenuViewModel captionsMenu,
                                  AudioTrackMenu audioMenu,
                                  PlaybackRateMenu rateMenu,
                                  Handler handler,
                                  PlayerController playerController,
                                  PlayerStateTracker webPlayer,
                                  List<ControlListener> controlListeners,
                                  ControlsHost controlsCallback) {

        super(eventBus);

        this.playerEvents = playerEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.playerController = playerController;
        this.webPlayer = webPlayer;
        this.controlListeners = controlListeners;
        this.controlsCallback = controlsCallback;

        this.handler = handler;

        this.qualityMenu = qualityMenu;
        this.captionsMenu = captionsMenu;
        this.audioMenu = audioMenu;
        this.rateMenu = rateMenu;

        menuStates = new MutableValue();
        ready = new MutableValue<Boolean>();
        hasSource = new MutableValue<Boolean>();
        showOverlay = new MutableValue<>();

        selectedQuality = new MutableValue<VideoQuality>();

        title = new MutableValue<String>();

        currentItem = new MutableValue<OverlayType>();
    }

    /**
     * Removes the listeners and the eight observers that attach and bindCallbacks add. The
     * observers stay null until the posted bindCallbacks has run; a null quality observer lets the
     * next one bind them again.
     */
    @Override
    public void detach() {
        super.detach();

        playerEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);

        fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);

        qualityMenu.getEnabled().removeObserver(qualityEnabledObserver);
        audioMenu.getEnabled().removeObserver(audioEnabledObserver);
        rateMenu.getEnabled().removeObserver(rateEnabledObserver);
        captionsMenu.getEnabled().removeObserver(captionsEnabledObserver);

        qualityMenu.getSelectedItem().removeObserver(qualitySelectedObserver);
        audioMenu.getSelectedItem().removeObserver(audioSelectedObserver);
        rateMenu.getSelectedItem().removeObserver(rateSelectedObserver);
        captionsMenu.getSelectedItem().removeObserver(captionsSelectedObserver);
        qualityEnabledObserver = null;
    }

    @Override
    public void setControlsVisible(Boolean visible){
        boolean visibilityChanged = false;
        // Null values on either side count as false, and calls that do not change visibility
        // return before any side effect.
        boolean shown = getControlsVisible().getValue() != null ? getControlsVisible().getValue() : false;
        boolean state = visible != null ? visible : false;

        if (shown != state) {
            visibilityChanged = true;
        }

        if(!visibilityChanged){
            return;
        }

        super.setControlsVisible(state);

        boolean hasSourceValue =  getHasSource().getValue() != null ? getHasSource().getValue() : false;

        // True only when the controls are shown and there is no source: state true with hasSource
        // false gives true, and if wasPlaying was false the listeners are told to show.
        boolean willPlay = state && !hasSourceValue;

        if(willPlay != wasPlaying) {
            ControlViewUtils.setVisible(controlListeners, willPlay);
        }

        // Read again after the base update and the listener notification; the pause and play
        // checks below use this value.
        boolean hasSourceLatest = getHasSource().getValue() != null ? getHasSource().getValue() : false;

        // remember the state so playback can resume when the controls hide
        if (state) {
            playerState = webPlayer.getState();
        }

        // Pauses only a player that is currently playing, and never while hasSource is true.
        if (state && webPlayer.getState() == PlayerState.PLAYING && !hasSourceLatest) {
            playerController.pause();
        }

        // Example: shown while PLAYING records PLAYING and pauses, then hiding calls play; shown
        // while paused, hiding leaves it paused.
        if (!state && playerState == PlayerState.PLAYING && !hasSourceLatest) {
            playerController.play();
        }

        // The controls host receives every real visibility change, with or without a source.
        controlsCallback.setVisible(state);

        wasPlaying = willPlay;
    }

    @Override
    public void onPlaybackResumed(IndexedEvent event) {
        setControlsVisible(false);
    }

    private void bindCallbacks(){
        // Not after a teardown that ran before this post, nor a second time for one attach.
        if (!attached || qualityEnabledObserver != null) {
            return;
        }
        // Set on quality observable changes
        qualityEnabledObserver = (Object value) -> onQualityEnabled(value);

        // Set on audio observable changes
        audioEnabledObserver = (Object value) -> onAudioEnabled(value);

        // Set on rate observable changes
        rateEnabledObserver = (Object value) -> onRateEnabled(value);

        // Set on captions observable changes
        captionsEnabledObserver = (Object value) -> onCaptionsEnabled(value);

        // Set on quality observable changes
        qualitySelectedObserver = (Object value) -> onQualitySelected(value);

        // Set on audio observable changes
        audioSelectedObserver = (Object value) -> onAudioSelected(value);

        // Set on rate observable changes
        rateSelectedObserver = (Object value) -> onRateSelected(value);

        // Set on captions observable changes
        captionsSelectedObserver = (Object value) -> onCaptionsSelected(value);

        // Registered with observeForever; the only removal is in detach.
        qualityMenu.getEnabled().observeForever(qualityEnabledObserver);
        audioMenu.getEnabled().observeForever(audioEnabledObserver);
        rateMenu.getEnabled().observeForever(rateEnabledObserver);
        captionsMenu.getEnabled().observeForever(captionsEnabledObserver);

        qualityMenu.getSelectedItem().observeForever(qualitySelectedObserver);
        audioMenu.getSelectedItem().observeForever(audioSelectedObserver);
        rateMenu.getSelectedItem().observeForever(rateSelectedObserver);
        captionsMenu.getSelectedItem().observeForever(captionsSelectedObserver);
    }

    @Override
    public void attach(PlayerConfig playerConfig){
        super.attach(playerConfig);

        playerEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);

        ready.setValue(false);
        hasSource.setValue(false);
        showOverlay.setValue(false);
        selectedQuality.setValue(null);
        title.setValue("");

        // Gives the first hide a recorded state even if the controls were never shown during this
        // attach.
        playerState = webPlayer.getState();

        // Binding is deferred to the handler, so menu changes before the posted task runs are not
        // observed.
        handler.post(() -> bindCallbacks());
    }

    @Override
    public void onFullscreen(ToggleEvent event) {
        // The controls are hidden before hasSource is updated, so this hide is evaluated with the
        // previous hasSource value.
        if(!event.isVisible()) {
            setControlsVisible(false);
        }

        // hasSource mirrors the fullscreen event's visible flag.
        hasSource.setValue(event.isVisible());
    }

    /**
     * Returns the selected quality, not currentItem. getCurrentItemState returns
     * currentItem.
     */
    public LiveData<VideoQuality> getCurrentItem() {
        return selectedQuality;
    }

    public void setCurrentItem(OverlayType value) {
        currentItem.setValue(value);
    }

    public void setOverlayVisible(boolean value) {
        showOverlay.setValue(value);
    }

    public LiveData<Boolean> getShowOverlay() {
        return showOverlay;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    private void onAudioSelected(Object value) {
        showOverlay.setValue(true);
        setControlsVisible(false);
    }

    private void onAudioEnabled(Object value) {
        updateReadyState();
    }

    private void onCaptionsEnabled(Object value) {
        updateReadyState();
    }

    private void onCaptionsSelected(Object value) {
        showOverlay.setValue(true);
        setControlsVisible(false);
    }

    /**
     * Every selection shows the overlay and hides the controls. Quality selections are also stored
     * in selectedQuality.
     */
    private void onQualitySelected(Object value) {
        // The value must be a VideoQuality or null, or the cast throws.
        selectedQuality.setValue((VideoQuality)value);
        showOverlay.setValue(true);
        setControlsVisible(false);
    }

    private void onQualityEnabled(Object value) {
        updateReadyState();
    }

    private void onRateEnabled(Object value) {
        updateReadyState();
    }

    private void onRateSelected(Object value) {
        // A rate selection is published as the title text, so the value must be a String or null.
        title.setValue((String)value);
        showOverlay.setValue(true);
        setControlsVisible(false);
    }

    public void updateReadyState() {
        HashMap updatedStates = new HashMap();
        OverlayType lastUpdated = null;
        // Menus are checked in the order quality, audio, captions, rate, and lastUpdated keeps the
        // first enabled one. With quality disabled and audio enabled it is audio. A menu whose
        // enabled value is null is left out of the map.
        for(OverlayProvider it: Arrays.asList(qualityMenu, audioMenu, captionsMenu, rateMenu)){
            Boolean enabled = it.getEnabled().getValue();
            if(enabled != null) {
                updatedStates.put(it.getOverlayType(), enabled);

                if(enabled && lastUpdated == null){
                    lastUpdated = it.getOverlayType();
                }
            }
        }

        // ready once at least one menu is enabled
        boolean updateReady = lastUpdated != null;

        ready.setValue(updateReady);
        menuStates.setValue(updatedStates);

        // With no menu enabled the controls are hidden.
        if(!updateReady) {
            setControlsVisible(false);
        }
    }

    public LiveData<Boolean> getReady() {
        return ready;
    }

    public LiveData<HashMap<OverlayType, Boolean>> getMenuStates() {
        return menuStates;
    }

    public LiveData<Boolean> getHasSource() {
        return hasSource;
    }

    public LiveData<OverlayType> getCurrentItemState() {
        return currentItem;
    }

    @Override
    public void release() {
        super.release();

        // Only these three are dropped; the submenus, handler and controller keep their
        // references.
        playerEvents = null;
        fullscreenEvents = null;
        webPlayer = null;
    }

}
