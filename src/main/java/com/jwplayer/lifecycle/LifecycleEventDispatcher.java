package com.jwplayer.lifecycle;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import lifecycle.ContentPauseListener;
import lifecycle.LifecycleAware;
import lifecycle.LifecycleDestroyListener;
import lifecycle.LifecycleEvent;
import lifecycle.PlaybackLifecycle;

/**
 * Passes the host's pause, resume and destroy on to the observers registered for each.
 */
public final class LifecycleEventDispatcher {
    public final Map<LifecycleEvent, Set<Object>> observers = new ConcurrentHashMap<>();

    public void addObserver(LifecycleEvent event, Object observer) {
        Set<Object> set = observers.get(event);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            observers.put(event, set);
        }
        set.add(observer);
    }

    public void dispatch(LifecycleEvent event) {
        Set<Object> set = observers.get(event);
        if (set == null)
            return;
        for (Object observer : set) {
            if (event == LifecycleEvent.ON_PAUSE) {
                if (observer instanceof PlaybackLifecycle)
                    ((PlaybackLifecycle) observer).onPause();
                if (observer instanceof ContentPauseListener)
                    ((ContentPauseListener) observer).onDetach();
            } else if (event == LifecycleEvent.ON_RESUME) {
                if (observer instanceof PlaybackLifecycle)
                    ((PlaybackLifecycle) observer).onResume();
            } else {
                if (observer instanceof LifecycleAware)
                    ((LifecycleAware) observer).onDestroy();
                if (observer instanceof LifecycleDestroyListener)
                    ((LifecycleDestroyListener) observer).onDestroyed();
            }
        }
    }
}
