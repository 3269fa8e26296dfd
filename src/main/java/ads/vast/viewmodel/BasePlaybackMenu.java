package ads.vast.viewmodel;

import ui.visibility.PlayerConfig;

import controls.ControlsContext;
import controls.ControlsHub;
import controls.ControlsListener;

import app.webbridge.PlayerStateTracker;

import dispatchers.EventHub;

import scope.ViewModelScope;

public abstract class BasePlaybackMenu extends BaseSettingsViewModel implements ControlsHub.VisibilityListener, ControlsListener {

    public ControlsHub eventHub;
    public final PlayerStateTracker settings;
    public boolean suppressed = false;

    public BasePlaybackMenu(EventHub hub, ControlsContext scope, ViewModelScope parentScope,
                            ControlsHub eventHub, PlayerStateTracker stateTracker) {
        super(hub, scope, parentScope);
        this.eventHub = eventHub;
        this.settings = stateTracker;
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        eventHub.listeners.remove(this);
    }

    @Override
    public void setVisible(Boolean event) {
        // A suppressed menu stays hidden whatever is requested. event must be non-null because it
        // is unboxed.
        super.setVisible(event && !suppressed);
    }

    @Override
    public void disable() {
        setVisible(false);
    }

    @Override
    public final void enable() {
        setVisible(true);
    }

    @Override
    public void release() {
        super.release();
        // When preloaded, eventHub is kept, so a later attach can register this listener again.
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
        // Only records the flag; it takes effect on the next setVisible call.
        this.suppressed = suppressed;
    }
}
