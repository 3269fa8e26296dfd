// Stand-in for the Google IMA SDK's BaseManager: the listeners, events and progress polling shared by AdsManager and StreamManager.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseManager {
    static final long POLL_MS = 200;

    final Handler handler = new Handler(Looper.getMainLooper());
    final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    Ad ad;
    double adTime;
    int quartiles;
    boolean destroyed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, POLL_MS);
            poll();
        }
    };

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public abstract void init();

    public void destroy() {
        destroyed = true;
        stopPolling();
    }

    /** The ad playing now, or null. */
    public Ad getCurrentAd() {
        return ad;
    }

    public AdProgressInfo getAdProgressInfo() {
        return ad == null ? null : new AdProgressInfo(adTime, ad.duration);
    }

    /** Reads the player's progress; runs every POLL_MS between startPolling and stopPolling. */
    abstract void poll();

    final void startPolling() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, POLL_MS);
    }

    final void stopPolling() {
        handler.removeCallbacks(tick);
    }

    /** AD_PROGRESS, then each quartile of the current ad once, as its time passes it. */
    final void progress(double time, double duration) {
        adTime = time;
        ad.duration = duration;
        fire(AdEvent.AdEventType.AD_PROGRESS, ad);
        AdEvent.AdEventType[] marks = {AdEvent.AdEventType.FIRST_QUARTILE, AdEvent.AdEventType.MIDPOINT, AdEvent.AdEventType.THIRD_QUARTILE};
        while (quartiles < 3 && time >= duration * (quartiles + 1) / 4) {
            fire(marks[quartiles++], ad);
        }
    }

    final void fire(AdEvent.AdEventType type, Ad eventAd) {
        if (destroyed) {
            return;
        }
        AdEvent event = new Event(type, eventAd);
        // A copy, because a listener may add or remove listeners, or destroy this manager.
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onAdEvent(event);
        }
    }

    final void error(String message) {
        if (destroyed) {
            return;
        }
        AdErrorEvent event = new AdErrorEvent(new AdError(message));
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
            listener.onAdError(event);
        }
    }

    private static final class Event implements AdEvent {
        private final AdEventType type;
        private final Ad ad;

        Event(AdEventType type, Ad ad) {
            this.type = type;
            this.ad = ad;
        }

        @Override
        public AdEventType getType() {
            return type;
        }

        @Override
        public Ad getAd() {
            return ad;
        }

        @Override
        public Map<String, String> getAdData() {
            return null;
        }
    }
}
