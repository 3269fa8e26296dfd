package app.webbridge;

import android.os.Handler;

import events.AdBreakEndEvent;
import events.AdBreakStartEvent;
import events.LabelEvent;
import events.TimeRangeEvent;

import dg.AdBreakStartListener;
import dg.AdEventListener;
import dg.ErrorListener;

import ig.AdProvider;

import nh.AdEventSource;
import nh.SetupEventSource;
import nh.StateEventSource;
import nh.TimeEventSource;

import oh.AdEventType;
import oh.PlayerEventType;
import oh.SetupEventType;
import oh.TimeEventType;

import rf.AdStoppedEvent;
import rf.AdStoppedListener;

import app.player2.AdPlayer;

public final class AdTimeReporter implements AdStoppedListener, AdEventListener, AdBreakStartListener, ErrorListener {
    public final Handler handler;
    public final TimeEventSource[] listeners;
    public final AdEventSource adEvents;
    public final StateEventSource playerEvents;
    public final SetupEventSource setupEvents;
    public final Runnable timeTick = this::reportTime;
    public final long intervalMs = 50L;
    public AdPlayer currentAd;
    public boolean reporting = false;

    public AdTimeReporter(Handler handler, TimeEventSource[] listeners, AdEventSource adEvents, StateEventSource playerEvents, SetupEventSource setupEvents) {
        this.listeners = listeners;
        this.handler = handler;
        this.adEvents = adEvents;
        this.playerEvents = playerEvents;
        this.setupEvents = setupEvents;
        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        playerEvents.addListener(PlayerEventType.ERROR, this);
        setupEvents.addListener(SetupEventType.SETUP, this);
    }

    @Override
    public final void onAdStopped(AdStoppedEvent event) {
        this.reporting = false;
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        if (event.getProvider() == AdProvider.VAST) {
            this.reporting = false;
            AdPlayer ad = this.currentAd;
            if (ad != null && ad.isAudioFile()) {
                this.reportTime();
            }
        }

    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        if (event.getProvider() == AdProvider.VAST) {
            this.handler.removeCallbacks(this.timeTick);
            this.reporting = true;
        }

    }

    // Sends the current ad time to all listeners and re-schedules itself every 50 ms.
    public final void reportTime() {
        if (!this.reporting) {
            this.handler.removeCallbacks(this.timeTick);
            AdPlayer ad = this.currentAd;
            TimeRangeEvent event = ad.player == null ? null : new TimeRangeEvent(ad.id, ad.getPositionMs() / 1000.0D, ad.getDurationMs() / 1000.0D);
            if (event != null) {
                TimeEventSource[] sources = this.listeners;
                int count = sources.length;

                for(int index = 0; index < count; ++index) {
                    TimeEventSource source = sources[index];
                    source.dispatch(TimeEventType.TIME, event);
                }
            }

            this.handler.postDelayed(this.timeTick, this.intervalMs);
        }
    }

    @Override
    public final void onError(LabelEvent event) {
        this.handler.removeCallbacks(this.timeTick);
    }
}
