package views;

/**
 * The container of the player's controls, shown or hidden as a whole.
 */
public interface ControlsContainer {
    void setControlsVisible(boolean visible);
}
