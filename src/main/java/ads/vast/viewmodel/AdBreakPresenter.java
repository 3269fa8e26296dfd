/*
 * Drives the visibility and enabled state of an ad-break menu from ad events and the player's
 * visibility state. attach reads the visibility state from the config and records in
 * adBreakRunning whether one exists. It sets the controls to match and subscribes to ad-break
 * start and end. detach unsubscribes from both, and release drops the ad event filter. The ad
 * callbacks and setAdPlaying all go through setControlsVisible, and disable is passed to the base
 * class only while the visibility state is present and shown.
 */
package ads.vast.viewmodel;

import app.event.AdEvent2;
import app.listeners.AdCreativeCompanionListener;
import app.listeners.CompanionAssetListener;
import controls.ControlsHub;
import app.player.controls.ControlsHost;
import app.webbridge.PlayerStateTracker;
import app.player.controls.ControlsState;
import events.AdCreativeCompanion;
import events.CompanionAsset;
import eventdispatch.EventBus;
import eventdispatch.EventFilter;
import ui.visibility.PlayerConfig;
import ui.visibility.VisibilityState;

import observable.MutableValue;

public final class AdBreakPresenter extends BasePlaybackMenu implements AdCreativeCompanionListener, CompanionAssetListener {

    public EventFilter adEvents;

    public VisibilityState adSource;

    public MutableValue<Boolean> adBreakRunning;

    public AdBreakPresenter(ControlsState viewBinder,
                            ControlsHub controlsCallback, ControlsHost menuSettings,
                            EventBus eventBus, EventFilter adEvents, PlayerStateTracker playerStateTracker) {
        super(eventBus, menuSettings, viewBinder, controlsCallback, playerStateTracker);
        this.adEvents = adEvents;

        adBreakRunning = new MutableValue<>(false);
    }

    @Override
    public void onAdCreativeCompanion(AdCreativeCompanion event) {
        // Before attach, or when the config supplied no visibility state, adSource is null and
        // this hides the controls.
        setControlsVisible(adSource != null);
    }

    @Override
    public void onCompanionAsset(CompanionAsset event) {
        setControlsVisible(false);
    }

    public void setAdPlaying(boolean active){
        // a hidden ad source keeps the menu as it is
        if (adSource != null && !adSource.isShown()) {
            return;
        }
        setControlsVisible(active);
        // Only true also enables the menu; false hides the controls without disabling it here.
        if (active) {
            enable();
        }
    }

    @Override
    public void detach() {
        super.detach();

        adEvents.removeListener(AdEvent2.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent2.AD_BREAK_END, this);
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);

        adSource = playerConfig.getVisibilityState();
        // Set once per attach; neither ad callback nor setAdPlaying changes it afterwards.
        adBreakRunning.setValue(adSource != null);

        setControlsVisible(adSource != null);

        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
    }

    @Override
    public void release() {
        super.release();

        adEvents = null;
    }

    @Override
    public void disable() {
        // With no visibility state, or one that is not shown, the call is ignored and the menu
        // keeps its current enabled state.
        if (adSource != null && adSource.isShown()) {
            super.disable();
        }
    }
}
