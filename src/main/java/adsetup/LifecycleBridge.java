package adsetup;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import eventdispatch.AdTagReporter;

/**
 * Pairs the host's lifecycle with the ad events of the player it belongs to.
 */
public final class LifecycleBridge {
    public final LifecycleEventDispatcher lifecycle;
    public final AdTagReporter adEvents;

    /**
     * This only holds the two; it registers nothing with the dispatcher.
     */
    public LifecycleBridge(LifecycleEventDispatcher lifecycle, AdTagReporter adEvents) {
        this.lifecycle = lifecycle;
        this.adEvents = adEvents;
    }
}
