package views;

/**
 * The overlay as the public player shows it.
 */
public abstract class OverlayView implements ViewComponent {
}
