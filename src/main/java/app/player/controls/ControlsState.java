package app.player.controls;

import androidx.lifecycle.LiveData;
import uistate.SettingsState;

/**
 * State shared by the settings view models: the settings menu's current state.
 */
public class ControlsState {
    public LiveData<SettingsState> state;
}
