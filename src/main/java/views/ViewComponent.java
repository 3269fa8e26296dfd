package views;

/**
 * A view component of the player's UI that the plugin registry holds: the controls manager's view
 * model of one overlay.
 */
public interface ViewComponent {
    /**
     * Takes a Boolean, so implementations must handle null.
     */
    void setControlsVisible(Boolean visible);

    void release();
}
