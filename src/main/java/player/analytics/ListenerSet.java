/*
 * Holds cue listeners in a copy-on-write set that can change mid-iteration.
 */
package player.analytics;

import app.listeners.CueListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet {
    public Set<CueListener> listeners = new CopyOnWriteArraySet<>();
}
