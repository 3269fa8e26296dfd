/*
 * Base for settings view models that keep a ControlsState holder and expose its state LiveData.
 * release clears the holder after the parent release, so getSettingsState must not be called
 * afterwards.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;
import app.player.controls.ControlsHost;
import eventdispatch.EventBus;
import uistate.SettingsState;
import app.player.controls.ControlsState;

public abstract class BaseSettingsViewModel extends PlaybackControlBase {
    public ControlsState settingsState;

    public BaseSettingsViewModel(EventBus eventBus, ControlsHost controlsHost, ControlsState settingsStateHolder) {
        super(eventBus, controlsHost);
        settingsState = settingsStateHolder;
    }

    public LiveData<SettingsState> getSettingsState() {
        return settingsState.state;
    }

    @Override
    public void release() {
        super.release();
        settingsState = null;
    }
}
