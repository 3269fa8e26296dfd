package app.player.controls;

import controls.ControlsHub;

/**
 * The host of the controls, called by the view models (the controls container view implements it).
 * It is also the hub of the menus that it enables and disables together.
 */
public abstract class ControlsHost extends ControlsHub {
    /**
     * Set by requestRefresh and left set until something clears it.
     */
    public boolean refreshPending;
    public boolean mediaPending;

    public abstract void dismiss();

    public abstract void setVisible(boolean visible);

    public abstract void start();

    public abstract void stop();

    /**
     * Asks the host to refresh the controls; onMediaChanged clears the request.
     */
    public void requestRefresh() {
        // Only marks the request; no refresh happens here.
        refreshPending = true;
    }
}
