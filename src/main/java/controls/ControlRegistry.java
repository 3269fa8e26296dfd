package controls;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's controls by overlay type, whether they may show, and their refresh.
 */
public abstract class ControlRegistry {
    /** The view that builds the controls manager sets this to the manager's map of view models. */
    public Map<OverlayType, ?> controls = new HashMap<>();
    /**
     * Final, so every holder shares this one object; enabled starts true until disabled.
     */
    public final Visibility controlsVisibility = new Visibility();

    /**
     * Subclasses define what refreshing the controls means.
     */
    public abstract void refresh();

    public static final class Visibility {
        public boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
