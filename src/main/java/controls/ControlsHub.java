package controls;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menus that the controls enable or disable together.
 */
public class ControlsHub {
    public final List<VisibilityListener> listeners = new ArrayList<>();

    public interface VisibilityListener {
        void enable();

        void disable();
    }
}
