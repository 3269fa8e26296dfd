package views;

/**
 * The center controls as the public player resets them on stop (PlayerControlsViewModel).
 */
public interface CenterControls extends ViewComponent {
    void resetState();
}
