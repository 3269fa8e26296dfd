package views;

/**
 * A view component of the player's UI that the plugin registry holds.
 */
public interface ViewComponent {
    void setVisible(Boolean visible);

    void destroy();
}
