package controls;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menus that the controls enable or disable together. release starts the wait after
 * which they are disabled; removing pendingTick from handler keeps them as they are.
 */
public class ControlsHub {
    public final List<VisibilityListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so the delayed disable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int hideDelayMs = 3000;
    public Runnable pendingTick;
    public boolean overlayShown;
    public boolean menuShown;
    public boolean dialogShown;

    public void release() {
        // Cancels the pending disable, so repeated releases restart the 3000 ms wait.
        if (pendingTick != null) {
            handler.removeCallbacks(pendingTick);
        }
        pendingTick = () -> {
            // Cleared first, so a release from a listener posts a fresh wait.
            pendingTick = null;
            notify(false);
        };
        handler.postDelayed(pendingTick, hideDelayMs);
    }

    /**
     * Enables or disables every menu of the hub at once.
     */
    public void notify(boolean enabled) {
        // A copy, so listeners may add or remove themselves mid-loop.
        for (VisibilityListener listener : new ArrayList<>(listeners)) {
            if (enabled) {
                listener.enable();
            } else {
                listener.disable();
            }
        }
    }

    public interface VisibilityListener {
        void enable();

        void disable();
    }
}
