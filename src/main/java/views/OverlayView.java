package views;

/**
 * The overlay as the public player shows it (OverlayViewModel).
 */
public interface OverlayView extends ViewComponent {
}
