package ads.vast.viewmodel;

import app.event.AdEvent2;
import app.listeners.AdBreakStartListener;
import app.listeners.AdBreakStartedListener;
import app.player.controls.ControlsCallback;
import app.player.controls.MenuSettings;
import app.webbridge.PlayerStateTracker;
import binding.ViewBinder;
import events.AdCreativeCompanion;
import events.CompanionAsset;
import eventdispatch.EventBus;
import eventdispatch.EventFilter;
import ui.visibility.PlayerConfig;
import ui.visibility.VisibilityState;

import z1.h_2;

/**
 * Shows the menu during an ad break only when the player config supplied a visibility state.
 */
public final class AdBreakPresenter extends BasePlaybackMenu implements AdBreakStartListener, AdBreakStartedListener {

    public EventFilter adEvents;

    public VisibilityState adSource;

    public h_2<Boolean> adBreakRunning;

    public AdBreakPresenter(ViewBinder viewBinder,
                            ControlsCallback controlsCallback, MenuSettings menuSettings,
                            EventBus eventBus, EventFilter adEvents, PlayerStateTracker playerStateTracker) {
        super(eventBus, menuSettings, viewBinder, controlsCallback, playerStateTracker);
        this.adEvents = adEvents;

        adBreakRunning = new h_2(false);
    }

    @Override
    public void onAdBreakStart(AdCreativeCompanion event) {
        // adSource is only set in attach, so before attach this always hides the controls.
        setControlsVisible(adSource != null);
    }

    @Override
    public void onAdBreakStarted(CompanionAsset event) {
        setControlsVisible(false);
    }

    public void setAdPlaying(boolean active){
        // a hidden ad source keeps the menu as it is
        if (adSource != null && !adSource.isShown()) {
            return;
        }
        setControlsVisible(active);
        // The enabled state is refreshed only when showing, never when hiding.
        if (active) {
            updateEnabled();
        }
    }

    @Override
    public void subscribe() {
        super.subscribe();

        // Removes exactly the two listeners that attach adds.
        adEvents.removeListener(AdEvent2.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent2.AD_BREAK_END, this);
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);

        // Read again on every attach. Null means the controls stay hidden and disable does
        // nothing.
        adSource = playerConfig.getVisibilityState();
        adBreakRunning.m(adSource != null);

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
        // Disabling passes through only while the ad source is shown.
        if (adSource != null && adSource.isShown()) {
            super.disable();
        }
    }
}
