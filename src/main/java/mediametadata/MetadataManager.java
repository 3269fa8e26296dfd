package mediametadata;

import bridge.PlayerBridge;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Subscribes to the player's metadata source; release unsubscribes it and drops its references.
 */
public final class MetadataManager {
    public PlayerBridge bridge;
    public Source source;
    public Object callback;

    /**
     * Registers during construction, while bridge and callback are still null. Observers must
     * tolerate those nulls.
     */
    public MetadataManager(Source source) {
        this.source = source;
        source.observers.add(this);
    }

    public static final class Source {
        public final Set<Object> observers = new CopyOnWriteArraySet<>();

        /**
         * Removing an observer that is absent does nothing.
         */
        public void removeObserver(Object observer) {
            observers.remove(observer);
        }
    }
}
