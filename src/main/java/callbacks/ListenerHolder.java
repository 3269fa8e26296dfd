package callbacks;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners of a player's page: the web bridge (a PlaybackListener) and the control bar (a
 * ViewStateListener).
 */
public final class ListenerHolder {
    /**
     * Duplicates are kept once. Iteration sees a snapshot, so listeners may be added or removed
     * during a dispatch or from another thread.
     */
    public final Set<Object> listeners = new CopyOnWriteArraySet<>();
}
