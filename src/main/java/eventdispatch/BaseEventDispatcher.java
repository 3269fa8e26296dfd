package eventdispatch;

import android.os.Handler;

import events.BaseEvent;
import events.Trackable;

import listeners.EventListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the listeners of each event kind and delivers events on its handler: dispatch posts, and
 * the subclass's dispatch(Enum, Set, BaseEvent) calls the listeners that the kind has when the
 * post runs.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseEventDispatcher implements EventBus, EventFilter, PlaybackEventSource, SetupEventSource,
        ErrorEventSource, PlayerEvents, CaptionSource, CaptionProvider, ProviderLookup, EventListener {
    public final Handler handler;
    /**
     * Copy-on-write sets let listeners be added or removed during a dispatch loop without
     * ConcurrentModificationException; the running loop keeps its snapshot. A kind's set is never
     * removed, even once empty.
     */
    public final Map<Enum, Set<Trackable>> listeners = new ConcurrentHashMap<>();

    public BaseEventDispatcher(Handler handler) {
        this.handler = handler;
    }

    /**
     * The key a kind is kept under; TypedEventDispatcher maps other enums of the same names.
     */
    protected Enum key(Enum type) {
        return type;
    }

    public final Set<Trackable> listenersOf(Enum type) {
        Enum key = key(type);
        Set<Trackable> set = listeners.get(key);
        // Two threads may both see null here; putIfAbsent keeps only the first set and both then
        // read that one, so no listener is lost.
        if (set == null) {
            listeners.putIfAbsent(key, new CopyOnWriteArraySet<Trackable>());
            set = listeners.get(key);
        }
        return set;
    }

    @Override
    public boolean addListener(Enum type, Trackable listener) {
        // Set semantics: adding a listener already present (by equals) returns false, and it is
        // still called once per event.
        return listenersOf(type).add(listener);
    }

    @Override
    public boolean removeListener(Enum type, Trackable listener) {
        // Removing under a kind never seen before creates its empty set.
        return listenersOf(type).remove(listener);
    }

    @Override
    public boolean register(Enum type, Trackable listener) {
        return addListener(type, listener);
    }

    @Override
    public boolean unregister(Enum type, Trackable listener) {
        return removeListener(type, listener);
    }

    @Override
    public boolean subscribe(Enum type, Trackable listener) {
        return addListener(type, listener);
    }

    @Override
    public boolean unsubscribe(Enum type, Trackable listener) {
        return removeListener(type, listener);
    }

    @Override
    public void dispatch(final Enum type, final BaseEvent event) {
        // Listeners are looked up when the post runs, not now: one removed in between misses the
        // event, one added in between gets it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The subclass switches on key(type), so its cast must match the key's enum, not
                // the caller's.
                dispatch(key(type), listenersOf(type), event);
            }
        });
    }

    public abstract void dispatch(Enum type, Set listeners, BaseEvent event);

    /**
     * A page event that a bridge parsed is delivered like a native one.
     */
    @Override
    public void onPlayerEvent(Enum type, BaseEvent event) {
        dispatch(type, event);
    }
}
