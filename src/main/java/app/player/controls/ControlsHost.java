package app.player.controls;

/**
 * The host of the controls, called by the view models (the controls container view implements it).
 */
public interface ControlsHost {
    void dismiss();

    void setVisible(boolean visible);

    void start();

    void stop();
}
