package ui.visibility;

/**
 * Whether a configured overlay element is shown.
 */
public class VisibilityState {
    /**
     * Fixed at construction, so a change in visibility needs a new instance.
     */
    public final boolean shown;

    public VisibilityState(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
