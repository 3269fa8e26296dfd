/*
 * Forwards host lifecycle events to observers registered per event kind. The constructor that
 * takes a Lifecycle maps that lifecycle's pause, resume, stop and destroy events onto
 * LifecycleEvent values and calls dispatch. The no-argument constructor leaves dispatch to
 * explicit callers. Each observer is then called through each of the listener interfaces it
 * implements, so one object can receive several callbacks for one event.
 */
package com.jwplayer.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import lifecycle.ContentPauseListener;
import lifecycle.LifecycleAware;
import lifecycle.LifecycleDestroyListener;
import lifecycle.LifecycleEvent;
import lifecycle.OnDestroyObserver;
import lifecycle.OnPauseObserver;
import lifecycle.OnResumeObserver;
import lifecycle.OnStopObserver;

/**
 * Passes the host's pause, resume, stop and destroy on to the observers registered for each.
 */
public final class LifecycleEventDispatcher {
    /**
     * A concurrent map of copy-on-write sets. An observer added during a dispatch does not disturb
     * the running iteration.
     */
    public final Map<LifecycleEvent, Set<Object>> observers = new ConcurrentHashMap<>();

    /** The host's lifecycle; null when the player has no lifecycle owner. */
    public Lifecycle lifecycle;

    public LifecycleEventDispatcher() {
    }

    /** Follows the host activity's lifecycle. */
    public LifecycleEventDispatcher(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // Other lifecycle events, such as ON_CREATE and ON_START, are not forwarded.
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_PAUSE)
                dispatch(LifecycleEvent.ON_PAUSE);
            else if (event == Lifecycle.Event.ON_RESUME)
                dispatch(LifecycleEvent.ON_RESUME);
            else if (event == Lifecycle.Event.ON_STOP)
                dispatch(LifecycleEvent.ON_STOP);
            else if (event == Lifecycle.Event.ON_DESTROY)
                dispatch(LifecycleEvent.ON_DESTROY);
        });
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Sets keep one copy, so registering the same observer twice for one event has no further
     * effect. The same object may be registered under several events.
     */
    public void addObserver(LifecycleEvent event, Object observer) {
        Set<Object> set = observers.get(event);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            observers.put(event, set);
        }
        set.add(observer);
    }

    /**
     * An event with no registered observers returns at once. Otherwise the observers run on the
     * calling thread, in the order they were added.
     */
    public void dispatch(LifecycleEvent event) {
        Set<Object> set = observers.get(event);
        if (set == null)
            return;
        for (Object observer : set) {
            if (event == LifecycleEvent.ON_PAUSE) {
                if (observer instanceof OnPauseObserver)
                    ((OnPauseObserver) observer).onPause();
                // A pause also calls onDetach. For an object that implements both interfaces,
                // onDetach runs after onPause.
                if (observer instanceof ContentPauseListener)
                    ((ContentPauseListener) observer).onDetach();
            } else if (event == LifecycleEvent.ON_RESUME) {
                if (observer instanceof OnResumeObserver)
                    ((OnResumeObserver) observer).onResume();
            } else if (event == LifecycleEvent.ON_STOP) {
                if (observer instanceof OnStopObserver)
                    ((OnStopObserver) observer).onStop();
            } else {
                // Every event other than pause, resume and stop lands here. It runs each
                // destroy-style callback the observer implements, in the order onDestroy,
                // onDestroyed, release.
                if (observer instanceof LifecycleAware)
                    ((LifecycleAware) observer).onDestroy();
                if (observer instanceof LifecycleDestroyListener)
                    ((LifecycleDestroyListener) observer).onDestroyed();
                if (observer instanceof OnDestroyObserver)
                    ((OnDestroyObserver) observer).release();
            }
        }
    }
}
