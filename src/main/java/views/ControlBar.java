package views;

/**
 * The control bar as the public player stops it.
 */
public abstract class ControlBar implements ViewComponent {
    public boolean stopped;
}
