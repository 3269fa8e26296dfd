/*
 * Polls the current ad player on a handler and sends its position and duration as time events to
 * every source in the listeners array. reportTime is the tick: it sends one event and posts itself
 * again 50 ms later. The reporting flag is the stop switch. The VAST companion callbacks set and
 * clear it, and onConfig clears it. currentAd is assigned from outside and read again on every
 * tick.
 */
package app.webbridge;

import android.os.Handler;

import events.AdCreativeCompanion;
import events.CompanionAsset;
import events.ConfigEvent;
import events.LabelEvent;
import events.TimeRangeEvent;

import app.listeners.AdCreativeCompanionListener;
import app.listeners.CompanionAssetListener;
import app.listeners.ConfigListener;
import app.listeners.LabelEventListener;

import ads.model.AdProvider;

import eventdispatch.EventSource;
import eventdispatch.SetupEventSource;

import app.event.AdEvent2;
import app.event.PlaybackEvent;
import app.event.SeekEvent;
import app.event.SetupEvent;

import app.player2.MediaPlayerImpl;

public final class AdTimeReporter implements ConfigListener, AdCreativeCompanionListener, CompanionAssetListener, LabelEventListener {
    public final Handler handler;
    public final EventSource[] listeners;
    public final EventSource adEvents;
    public final EventSource playerEvents;
    public final SetupEventSource setupEvents;
    /**
     * One Runnable instance is kept so that removeCallbacks can find and cancel exactly the tick
     * that postDelayed queued.
     */
    public final Runnable timeTick = this::reportTime;
    public final long intervalMs = 50L;
    public MediaPlayerImpl currentAd;
    /**
     * While true, reportTime neither reports nor reschedules, so the tick chain stays stopped
     * until onConfig or a VAST onAdCreativeCompanion clears the flag.
     */
    public boolean reporting = false;

    public AdTimeReporter(Handler handler, EventSource[] listeners, EventSource adEvents, EventSource playerEvents, SetupEventSource setupEvents) {
        this.listeners = listeners;
        this.handler = handler;
        this.adEvents = adEvents;
        this.playerEvents = playerEvents;
        this.setupEvents = setupEvents;
        // The same object is registered for ad break start and end, playback errors and setup
        // across the three sources.
        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        playerEvents.addListener(PlaybackEvent.ERROR, this);
        setupEvents.addListener(SetupEvent.SETUP, this);
    }

    @Override
    public final void onConfig(ConfigEvent event) {
        this.reporting = false;
    }

    @Override
    public final void onAdCreativeCompanion(AdCreativeCompanion event) {
        // Companions from any other ad provider are ignored.
        if (event.getCompanion() == AdProvider.VAST) {
            this.reporting = false;
            MediaPlayerImpl ad = this.currentAd;
            // The tick restarts only while the provider plays, as the provider starts it.
            if (ad != null && ad.isAudioFile() && ad.playerControl.isPlaying()) {
                this.reportTime();
            }
        }

    }

    @Override
    public final void onCompanionAsset(CompanionAsset event) {
        if (event.getCompanion() == AdProvider.VAST) {
            // Cancels the queued tick and sets the flag, so later ticks neither send an event nor
            // post themselves again.
            this.handler.removeCallbacks(this.timeTick);
            this.reporting = true;
        }

    }

    // Sends the current ad time to all listeners and re-schedules itself every 50 ms.
    public final void reportTime() {
        if (!this.reporting) {
            // Any tick already queued is dropped before a new one is posted, so a direct call
            // while the chain runs still leaves exactly one pending tick.
            this.handler.removeCallbacks(this.timeTick);
            MediaPlayerImpl ad = this.currentAd;
            // Milliseconds are converted to seconds, so 2500 ms becomes 2.5. Without a player
            // control no event is sent, but the tick is still rescheduled below.
            TimeRangeEvent event = ad.playerControl == null ? null : new TimeRangeEvent(ad.controller, ad.getPositionMs() / 1000.0D, ad.getDurationMs() / 1000.0D);
            if (event != null) {
                EventSource[] sources = this.listeners;
                int count = sources.length;

                for(int index = 0; index < count; ++index) {
                    EventSource source = sources[index];
                    source.dispatch(SeekEvent.TIME, event);
                }
            }

            this.handler.postDelayed(this.timeTick, this.intervalMs);
        }
    }

    @Override
    public final void onLabelEvent(LabelEvent event) {
        // Only the queued tick is cancelled; the reporting flag is left unchanged, so a later
        // direct call to reportTime restarts the chain.
        this.handler.removeCallbacks(this.timeTick);
    }
}
