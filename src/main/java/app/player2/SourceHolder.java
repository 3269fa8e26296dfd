/*
 * Keeps the current source and releases the previous source whenever a different one replaces it.
 * A config event drops the reference without releasing it. The constructor subscribes this holder
 * to setup events on the given bus.
 */
package app.player2;

import sources.Source;
import sources.SourceListener;

import eventdispatch.EventBus;

import app.event.SetupEvent;

import app.listeners.ConfigListener;
import events.ConfigEvent;

public final class SourceHolder implements SourceListener, ConfigListener {
    public Source activeSource = null;

    public SourceHolder(EventBus eventBus) {
        eventBus.subscribe(SetupEvent.SETUP, this);
    }

    @Override
    public final void onConfig(ConfigEvent event) {
        // Only clears the reference; release is not called on the old source here.
        activeSource = null;
    }

    @Override
    public final void onSourceChanged(Source newSource) {
        Source previousSource = this.activeSource;
        // Setting the same source again does not release it, and the first source has nothing to
        // release.
        if (previousSource != null && previousSource != newSource) {
            previousSource.release();
        }
        this.activeSource = newSource;
    }
}
