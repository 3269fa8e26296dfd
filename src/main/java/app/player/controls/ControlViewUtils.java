package app.player.controls;

import java.util.List;

/**
 * Suppresses (or releases) a group of controls while a menu covers them.
 */
public final class ControlViewUtils {
    private ControlViewUtils() {
    }

    /**
     * Despite the name, menuShown true suppresses every control and false releases them; an empty
     * list changes nothing.
     */
    public static void setVisible(List<? extends ControlListener> controls, boolean menuShown) {
        for (ControlListener control : controls) {
            control.setSuppressed(menuShown);
        }
    }
}
