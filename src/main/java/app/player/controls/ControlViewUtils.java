package app.player.controls;

import java.util.List;

/**
 * Suppresses or releases a group of controls at once (while an overlay covers them).
 */
public final class ControlViewUtils {

    public static void setVisible(List<? extends ControlListener> controls, boolean suppressed) {
        for (ControlListener control : controls) {
            control.setSuppressed(suppressed);
        }
    }
}
