package callbacks;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The playback listeners of a player.
 */
public final class ListenerHolder {
    public final Set<PlaybackListener> listeners = new CopyOnWriteArraySet<>();
}
