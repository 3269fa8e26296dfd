package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;

import api.PlayerController;

import ui.visibility.PlayerConfig;

import controls.ControlsContext;

import app.webbridge.WebPlayerBridge;

import dispatchers.EventHub;
import eventdispatch.EventSource;
import dispatchers.PlaybackEventDispatcher;
import eventdispatch.SeekEventDispatcher;

import enums.OverlayType;

import events.PlaybackRateChangedEvent;
import events.PlaylistItemEvent;
import events.TimeEvent;

import eventtypes.PlaybackEventType;
import eventtypes.PlaylistEventType;
import eventtypes.TimeEventType;

import listeners.PlaylistItemListener;
import listeners.RateListener;
import app.listeners.TimeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import observable.ObservableValue;

/**
 * Displays playback rate selection interface
 */

public final class PlaybackRateMenu extends BaseSubmenuListViewModel<String> implements RateListener, PlaylistItemListener, TimeListener {

    public ObservableValue<Boolean> enabledData = new ObservableValue<>();
    public final PlayerController rateSetter;
    public PlaybackEventDispatcher rateEvents;
    public SeekEventDispatcher timeEvents;
    public EventSource playlistEvents;
    public WebPlayerBridge session;
    public boolean rateEnabled = false;
    public double duration = 0;

    @Override
    public final void unsubscribe() {
        super.unsubscribe();
        rateEvents.unregister(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        timeEvents.unregister(TimeEventType.TIME, this);
        playlistEvents.unregister(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Stays disabled until updateRates recomputes from the new item's config.
        enabledData.setValue(false);
        updateRates(session.playbackSession.config);
    }

    public final void updateRates(PlayerConfig config) {

        final List<String> items = new ArrayList<>();

        // Sorts the rates in place, so the menu lists them in ascending order. For example, {1.5,
        // 0.5, 1.0} becomes 0.5, 1.0, 1.5, as long as getRates() hands back that same array below.
        Arrays.sort(config.getRates());
        final double[] rates = config.getRates();

        for (double item : rates) {
            // Items are ids such as "1.0" or "1.5". The selected value is formatted with
            // String.valueOf as well, and a selection matches an item only when both strings are
            // identical.
            items.add(String.valueOf(item));
        }

        itemList.setValue(items);
        selectedItem.setValue(String.valueOf(session.playbackSession.playbackRate));

        // A single rate leaves nothing to choose, so the menu needs at least two rates and
        // capability support.
        rateEnabled = items.size() > 1 && config.getCapabilities().isSupported();
        enabledData.setValue(rateEnabled);
    }

    public final void setRate(String id) {
        super.onItemChosen(id);
        if (id != null) {
            // Ids come from the list built above, so parseFloat reads back values like "1.5". A
            // null id is only passed to the base class.
            rateSetter.setPlaybackRate(Float.parseFloat(id));
            selectedItem.setValue(id);
        }
    }

    @Override
    public final void onTime(TimeEvent event) {

        final double newDuration = event.getDuration();
        // Only a changed duration recomputes the state. A duration of -1 keeps the menu disabled
        // even when rates are enabled.
        if (newDuration == duration) {
            return;
        }

        duration = newDuration;
        enabledData.setValue(duration != -1 && rateEnabled);
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateChangedEvent event) {
        selectedItem.setValue(String.valueOf(event.getPlaybackRate()));
        enabledData.setValue(rateEnabled);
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

        // Starts disabled. updateRates at the end sets the real state from this config.
        enabledData.setValue(false);

        rateEvents.register(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        playlistEvents.register(PlaylistEventType.PLAYLIST_ITEM, this);
        timeEvents.register(TimeEventType.TIME, this);

        updateRates(config);
    }

    public PlaybackRateMenu(WebPlayerBridge session, PlayerController rateSetter, PlaybackEventDispatcher rateEvents, EventSource playlistEvents,
            SeekEventDispatcher timeEvents, EventHub hub, ControlsContext scope) {
        super(hub, OverlayType.SETTINGS_PLAYBACK_SUBMENU, scope);
        this.session = session;
        this.rateSetter = rateSetter;
        this.rateEvents = rateEvents;
        this.timeEvents = timeEvents;
        this.playlistEvents = playlistEvents;
    }
}
