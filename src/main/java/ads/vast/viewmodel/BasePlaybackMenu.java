/*
 * Base for settings menus that also listen to a ControlsHub: the menu joins the hub's listener
 * list on attach and leaves it on detach, and enable and disable map to showing and hiding its
 * controls. A suppressed flag vetoes showing, so while it is set every request becomes a hide.
 */
package ads.vast.viewmodel;

import ui.visibility.PlayerConfig;

import controls.ControlsHub;
import app.player.controls.ControlListener;
import app.player.controls.ControlsHost;
import app.player.controls.ControlsState;

import app.webbridge.PlayerStateTracker;

import eventdispatch.EventBus;

public abstract class BasePlaybackMenu extends BaseSettingsViewModel implements ControlsHub.VisibilityListener, ControlListener {

    public ControlsHub eventHub;
    public final PlayerStateTracker settings;
    public boolean suppressed = false;

    public BasePlaybackMenu(EventBus hub, ControlsHost scope, ControlsState parentScope,
                            ControlsHub eventHub, PlayerStateTracker stateTracker) {
        super(hub, scope, parentScope);
        this.eventHub = eventHub;
        this.settings = stateTracker;
    }

    @Override
    public void detach() {
        super.detach();
        eventHub.listeners.remove(this);
    }

    @Override
    public void setControlsVisible(Boolean event) {
        // e.g. a request to show while suppressed is passed on as false; a hide is unaffected.
        super.setControlsVisible(event && !suppressed);
    }

    @Override
    public void disable() {
        setControlsVisible(false);
    }

    @Override
    public final void enable() {
        setControlsVisible(true);
    }

    @Override
    public void release() {
        super.release();
        // When the tracker reports preloaded, the hub reference survives release, so a later
        // attach or detach can still reach it.
        if (!settings.preloaded) {
            eventHub = null;
        }
    }

    @Override
    public void attach(PlayerConfig config) {
        super.attach(config);
        eventHub.listeners.add(this);
    }

    @Override
    public void setSuppressed(boolean suppressed) {
        // Only stores the flag; current visibility is unchanged until the next setControlsVisible
        // call.
        this.suppressed = suppressed;
    }
}
