package app.caltelio;

import android.os.Handler;

import events.AdCompleteEvent;
import events.AdPauseEvent;
import events.AdPlayEvent;
import events.FlagEvent;

import listeners.AdCompleteListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.ViewableListener;

import dispatch.EventDispatcher;

import eventtypes.AdEventType;
import eventtypes.ViewabilityEventType;

/**
 * Ad Viewability Tracker
 */
public final class CalteLioTracker implements AdCompleteListener, AdPauseListener, AdPlayListener, ViewableListener {
    public Handler handler = new Handler();
    public EventDispatcher<AdEventType> adEvents;
    public EventDispatcher<ViewabilityEventType> viewabilityEvents;
    public boolean visible = true;
    public boolean started = false;
    public Runnable onViewable = null;
    public boolean pendingStart = false;

    public CalteLioTracker(EventDispatcher<AdEventType> adEvents, EventDispatcher<ViewabilityEventType> viewabilityEvents, Runnable onViewable) {
        this.adEvents = adEvents;
        this.viewabilityEvents = viewabilityEvents;
        viewabilityEvents.addListener(ViewabilityEventType.VIEWABLE, this);
        adEvents.addListener(AdEventType.AD_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_PAUSE, this);
        adEvents.addListener(AdEventType.AD_PLAY, this);

        this.onViewable = onViewable;
    }

    @Override
    public final void onAdComplete(AdCompleteEvent event) {
        // Clears every pending callback on this handler, including a Deferred that has not run
        // yet.
        handler.removeCallbacksAndMessages(null);
        started = false;
    }

    @Override
    public final void onAdPlay(AdPlayEvent event) {
        pendingStart = true;

        // The start callback fires only after 2 seconds of continuous visibility; hiding the ad or
        // pausing it cancels the wait.
        if (visible && !started) {
            handler.postDelayed(new Deferred(this), 2000);
        }
    }

    @Override
    public final void onViewable(FlagEvent flagEvent) {
        boolean newVisible = flagEvent.isEnabled();
        // Only a change in visibility acts: hiding cancels the countdown, and showing again
        // restarts it for a played ad that has not started.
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
    public final void onAdPause(AdPauseEvent event) {
        // After a pause, becoming visible again does not start a countdown until the next play.
        pendingStart = false;
        handler.removeCallbacksAndMessages(null);
    }

    public final void unregisterListeners() {
        adEvents.removeListener(AdEventType.AD_COMPLETE, this);
        adEvents.removeListener(AdEventType.AD_PAUSE, this);
        adEvents.removeListener(AdEventType.AD_PLAY, this);
        viewabilityEvents.removeListener(ViewabilityEventType.VIEWABLE, this);
    }
}
