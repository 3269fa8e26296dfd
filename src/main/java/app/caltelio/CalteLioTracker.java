/*
 * Fires one callback once content has stayed viewable for 2000 ms after a styled source pair
 * arrives. The constructor subscribes this object to the viewability and ad event lookups, and
 * unregisterListeners removes the same four subscriptions. pendingStart, visible and started
 * together decide whether a Deferred is posted. Deferred sets started so the callback runs once
 * per cycle, and onCompanionMedia clears started to open a new cycle.
 */
package app.caltelio;

import android.os.Handler;

import events.CompanionMedia;
import events.SourcePair;
import events.StyledSourcePair;
import events.FlagEvent;

import app.listeners.CompanionMediaListener;
import app.listeners.SourcePairListener;
import app.listeners.StyledSourcePairListener;
import app.listeners.ViewableListener;

import eventdispatch.ProviderLookup;

import app.event.AdEvent2;
import app.event.ViewableEvent;

/**
 * Ad Viewability Tracker
 */
public final class CalteLioTracker implements CompanionMediaListener, SourcePairListener, StyledSourcePairListener, ViewableListener {
    /**
     * Created on the constructing thread, so that thread needs a Looper. Every delayed Deferred
     * goes through this handler, and removeCallbacksAndMessages(null) cancels all of them at once.
     */
    public Handler handler = new Handler();
    public ProviderLookup<AdEvent2> adEvents;
    public ProviderLookup<ViewableEvent> viewabilityEvents;
    public boolean visible = true;
    public boolean started = false;
    public Runnable onViewable = null;
    public boolean pendingStart = false;

    public CalteLioTracker(ProviderLookup<AdEvent2> adEvents, ProviderLookup<ViewableEvent> viewabilityEvents, Runnable onViewable) {
        this.adEvents = adEvents;
        this.viewabilityEvents = viewabilityEvents;
        viewabilityEvents.addListener(ViewableEvent.VIEWABLE, this);
        adEvents.addListener(AdEvent2.AD_COMPLETE, this);
        adEvents.addListener(AdEvent2.AD_PAUSE, this);
        adEvents.addListener(AdEvent2.AD_PLAY, this);

        this.onViewable = onViewable;
    }

    @Override
    public final void onCompanionMedia(CompanionMedia event) {
        handler.removeCallbacksAndMessages(null);
        started = false;
    }

    @Override
    public final void onStyledSourcePair(StyledSourcePair event) {
        pendingStart = true;

        // Repeated events can post several Deferreds, but only the first to run fires the
        // callback, because Deferred returns early once started is true.
        if (visible && !started) {
            handler.postDelayed(new Deferred(this), 2000);
        }
    }

    @Override
    public final void onViewable(FlagEvent flagEvent) {
        boolean newVisible = flagEvent.isEnabled();
        // Only a real change acts: hiding cancels the countdown, and becoming visible again
        // restarts the full 2000 ms if a start is still pending.
        if (newVisible != visible) {
            if (!newVisible) {
                handler.removeCallbacksAndMessages(null);
            } else if (pendingStart && !started) {
                handler.postDelayed(new Deferred(this), 2000);
            }
        }
        visible = newVisible;
    }

    @Override
    public final void onSourcePair(SourcePair event) {
        pendingStart = false;
        handler.removeCallbacksAndMessages(null);
    }

    public final void unregisterListeners() {
        adEvents.removeListener(AdEvent2.AD_COMPLETE, this);
        adEvents.removeListener(AdEvent2.AD_PAUSE, this);
        adEvents.removeListener(AdEvent2.AD_PLAY, this);
        viewabilityEvents.removeListener(ViewableEvent.VIEWABLE, this);
    }
}
