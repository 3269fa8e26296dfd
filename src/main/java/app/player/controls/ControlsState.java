package app.player.controls;

import androidx.lifecycle.LiveData;
import observable.MutableValue;
import player.PlayerState;
import uistate.SettingsState;

/**
 * State shared by the controls: the settings menu's current state, the player's state as the
 * controls see it, and whether the controls are suppressed, locked or hidden.
 */
public class ControlsState {
    /**
     * Null until something assigns it.
     */
    public LiveData<SettingsState> state;
    /**
     * Holds no state until the player's state is first posted.
     */
    public LiveData<PlayerState> playbackState = new MutableValue<>();
    /**
     * All three flags start false: controls shown, unlocked and not suppressed.
     */
    public boolean suppressed;
    public boolean controlsLocked;
    public boolean controlsHidden;
}
