/*
 * Backs the playback-rate settings submenu: the configured rates become strings in the inherited
 * itemList, the session's current rate is the selected item, and a chosen string is parsed to a
 * float and sent to the player. The enabled flag needs more than one rate and supported
 * capabilities, and is rechecked against the known duration on time updates. attach registers
 * three events and rebuilds the rates; detach removes the registrations.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;

import app.player3.PlayerController;

import ui.visibility.PlayerConfig;

import app.player.controls.ControlsHost;

import app.webbridge.WebPlayerBridge;

import eventdispatch.EventBus;
import eventdispatch.EventSource;
import eventdispatch.SeekEventDispatcher;

import controls.OverlayType;

import events.Duration;
import events.IndexedEvent;
import events.TimeRangeEvent;

import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;

import app.listeners.PlaybackResumedListener;
import app.listeners.DurationListener;
import app.listeners.TimeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import observable.MutableValue;

/**
 * Displays playback rate selection interface
 */

public final class PlaybackRateMenu extends BaseSubmenuListViewModel<String> implements DurationListener, PlaybackResumedListener, TimeListener {

    public MutableValue<Boolean> enabledData = new MutableValue<>();
    public final PlayerController rateSetter;
    public EventSource rateEvents;
    public SeekEventDispatcher timeEvents;
    public EventSource playlistEvents;
    public WebPlayerBridge session;
    public boolean rateEnabled = false;
    public double duration = 0;

    @Override
    public final void detach() {
        super.detach();
        rateEvents.unregister(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        timeEvents.unregister(SeekEvent.TIME, this);
        playlistEvents.unregister(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onPlaybackResumed(IndexedEvent event) {
        enabledData.setValue(false);
        // Forgotten, so the new item's first time update applies its duration even when it is
        // the previous item's.
        duration = 0;
        updateRates(session.playbackSession.config);
    }

    public final void updateRates(PlayerConfig config) {

        final List<String> items = new ArrayList<>();

        // Sorting comes before the read, e.g. {1.5, 0.5, 1.0} becomes "0.5", "1.0", "1.5",
        // provided getRates hands back the same array both times.
        Arrays.sort(config.getRates());
        final double[] rates = config.getRates();

        for (double item : rates) {
            items.add(String.valueOf(item));
        }

        itemList.setValue(items);
        // Items and selection are matched as strings, so the current rate must format the same
        // way, e.g. 1.0 as "1.0".
        selectedItem.setValue(String.valueOf(session.playbackSession.playbackRate));

        // e.g. a single rate of 1.0 disables the menu even when rate changes are supported.
        rateEnabled = items.size() > 1 && config.getCapabilities().isSupported();
        enabledData.setValue(rateEnabled);
    }

    public final void setRate(String id) {
        // The base class is told about every choice, including null, but only a non-null id
        // reaches the player; it must be a numeric string such as the items.
        super.onItemChosen(id);
        if (id != null) {
            rateSetter.setPlaybackRate(Float.parseFloat(id));
            selectedItem.setValue(id);
        }
    }

    @Override
    public final void onTime(TimeRangeEvent event) {

        final double newDuration = event.getEnd();
        // Time updates with an unchanged end are ignored, so the enabled flag is recomputed only
        // when the duration changes.
        if (newDuration == duration) {
            return;
        }

        duration = newDuration;
        // A duration of -1 disables the menu even if several rates are available.
        enabledData.setValue(duration != -1 && rateEnabled);
    }

    @Override
    public final void onDuration(Duration event) {
        selectedItem.setValue(String.valueOf(event.getDuration()));
        // Uses the duration stored from time updates, not this event's, for the enabled check.
        enabledData.setValue(duration != -1 && rateEnabled);
    }

    @Override
    public final LiveData<Boolean> getEnabled() {
        return enabledData;
    }

    @Override
    public final void release() {
        super.release();
        playlistEvents = null;
        timeEvents = null;
        rateEvents = null;
        session = null;
    }

    @Override
    public final void attach(PlayerConfig config) {

        super.attach(config);

        // Starts disabled before registering; updateRates then enables it if the config allows.
        enabledData.setValue(false);

        rateEvents.register(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        playlistEvents.register(PlaylistEvent.PLAYLIST_ITEM, this);
        timeEvents.register(SeekEvent.TIME, this);

        updateRates(config);
    }

    public PlaybackRateMenu(WebPlayerBridge session, PlayerController rateSetter, EventSource rateEvents, EventSource playlistEvents,
            SeekEventDispatcher timeEvents, EventBus hub, ControlsHost scope) {
        super(hub, OverlayType.SETTINGS_PLAYBACK_SUBMENU, scope);
        this.session = session;
        this.rateSetter = rateSetter;
        this.rateEvents = rateEvents;
        this.timeEvents = timeEvents;
        this.playlistEvents = playlistEvents;
    }
}
