/*
 * Backs the audio-track settings submenu by mirroring the player's track list and current track
 * into the inherited itemList and selectedItem values plus an enabled flag, and by forwarding user
 * choices to the track controller by list position. attach registers for three events and detach
 * unregisters the same three; release then drops the sources and controller, so attach and detach
 * cannot run after it. The menu is only enabled while at least two tracks are known.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;

import app.player3.AudioTrackController;

import ui.visibility.PlayerConfig;

import app.player.controls.ControlsHost;

import eventdispatch.EventBus;
import eventdispatch.EventSource;

import controls.OverlayType;

import events.IndexEvent;
import events.AudioTracksEvent;
import events.IndexedEvent;

import app.event.AudioTrackEvent;
import app.event.PlaylistEvent;

import app.listeners.PlaybackResumedListener;
import app.listeners.AudioTrackChangedListener;
import app.listeners.AudioTracksListener;

import java.util.List;

import audio.AudioTrack;

import observable.MutableValue;

public final class AudioTrackMenu extends BaseSubmenuListViewModel<AudioTrack> implements AudioTrackChangedListener,
        AudioTracksListener, PlaybackResumedListener {

    public AudioTrackController trackSelector;
    public MutableValue<Boolean> enabledData = new MutableValue<>();
    public EventSource audioEvents;
    public EventSource playlistEvents;

    public AudioTrackMenu(EventSource audioEvents, EventSource playlistEvents,
                          EventBus hub, ControlsHost scope, AudioTrackController trackSelector) {
        super(hub, OverlayType.SETTINGS_AUDIOTRACKS_SUBMENU, scope);
        this.audioEvents = audioEvents;
        this.playlistEvents = playlistEvents;
        this.trackSelector = trackSelector;
    }

    @Override
    public final void detach() {
        super.detach();
        audioEvents.unregister(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        audioEvents.unregister(AudioTrackEvent.AUDIO_TRACKS, this);
        playlistEvents.unregister(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final LiveData<Boolean> getEnabled() {
        return enabledData;
    }

    @Override
    public final void onPlaybackResumed(IndexedEvent event) {
        // Clears list, selection and enabled state together, so nothing from the earlier track
        // list stays selectable until the next track list arrives.
        itemList.setValue(null);
        selectedItem.setValue(null);
        enabledData.setValue(false);
    }

    public final boolean hasMultipleTracks() {
        return itemList.getValue() != null && itemList.getValue().size() > 1;
    }

    public final void selectTrack(AudioTrack track) {
        super.onItemChosen(track);
        List<AudioTrack> trackList = itemList.getValue();

        // The controller is addressed by position in the current list. A track that is not in the
        // list, or any track when there is no list, is still passed to the base class but changes
        // nothing on the controller.
        Integer index = null;
        if (trackList != null && trackList.contains(track)) {
            index = trackList.indexOf(track);
        }

        if (index != null) {
            trackSelector.selectAudioTrack(index);
        }
    }

    @Override
    public final void onAudioTrackChanged(IndexEvent event) {

        int selectedIndex = event.getIndex();
        List<AudioTrack> list = itemList.getValue();
        // An index outside the list, e.g. 3 or -1 with two tracks, gives no selection and leaves
        // the menu disabled.
        AudioTrack track = list != null && selectedIndex < list.size() && selectedIndex >= 0
                ? list.get(selectedIndex) : null;

        // Enabling needs both a resolved track and at least two tracks, e.g. index 0 of a
        // one-track list still disables the menu.
        enabledData.setValue(track != null && hasMultipleTracks());
        selectedItem.setValue(track);
    }

    @Override
    public final void release() {

        super.release();
        playlistEvents = null;
        audioEvents = null;
        trackSelector = null;
    }

    @Override
    public final void attach(PlayerConfig config) {

        super.attach(config);
        audioEvents.register(AudioTrackEvent.AUDIO_TRACKS, this);
        audioEvents.register(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        playlistEvents.register(PlaylistEvent.PLAYLIST_ITEM, this);
        enabledData.setValue(false);
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent event) {

        itemList.setValue(event.getAudioTracks());

        if (!event.getAudioTracks().isEmpty()) {
            // getCurrentTrack is used as a list index directly, so it must be in range whenever
            // the list is non-empty.
            selectedItem.setValue(event.getAudioTracks().get(event.getCurrentTrack()));
        } else {
            selectedItem.setValue(null);
        }

        enabledData.setValue(hasMultipleTracks());
    }
}
