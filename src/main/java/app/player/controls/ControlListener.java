package app.player.controls;

/**
 * A control that the controls host can suppress (hide whatever its own state says).
 */
public interface ControlListener {
    /**
     * true hides the control whatever its own state; false lets that state decide again.
     */
    void setSuppressed(boolean suppressed);
}
