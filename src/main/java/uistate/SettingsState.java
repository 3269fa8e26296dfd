package uistate;

/**
 * The state of the settings menu, held by app.player.controls.ControlsState.
 */
public class SettingsState {
}
