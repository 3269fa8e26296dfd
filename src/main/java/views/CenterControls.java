package views;

/**
 * The center controls as the public player resets them on stop.
 */
public abstract class CenterControls implements ViewComponent {
    public abstract void reset();
}
