/*
 * Holds the message and code of the latest error and shows the controls when one arrives. attach
 * subscribes to setup errors, playback errors and playlist items, and resets the pair to "" and
 * -1. Both error callback shapes write the pair and then show the controls, and onPlaybackResumed
 * hides the controls and restores the reset values. detach removes the three subscriptions, and
 * release drops the sources.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;

import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SetupEvent;
import app.listeners.TextIndexEventListener;
import app.listeners.LabelEventListener;
import app.listeners.PlaybackResumedListener;
import eventdispatch.EventBus;
import eventdispatch.EventSource;
import eventdispatch.PlaybackEventSource;
import eventdispatch.SetupEventSource;
import events.IndexedEvent;
import events.LabelEvent;
import events.TextIndexEvent;
import ui.visibility.PlayerConfig;

import observable.MutableValue;

public final class ErrorPresenter extends BaseControlsViewModel implements
        LabelEventListener, PlaybackResumedListener, TextIndexEventListener {

    public PlaybackEventSource adEvents;

    public EventSource playlistEvents;

    public SetupEventSource setupEvents;

    public MutableValue<String> errorMessage;

    public MutableValue<Integer> errorCode;

    public ErrorPresenter(SetupEventSource setupEvents, EventBus eventBus,
                          PlaybackEventSource adEvents,
                          EventSource playlistEvents) {
        super(eventBus);
        this.adEvents = adEvents;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;

        // Both values stay unset until attach writes the reset pair.
        errorMessage = new MutableValue<String>();
        errorCode = new MutableValue<Integer>();

    }

    @Override
    public void detach() {
        super.detach();

        setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);

        adEvents.removeListener(PlaybackEvent.ERROR, this);

        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }


    @Override
    public void onPlaybackResumed(IndexedEvent event) {
        // Uses the same values as attach, so "" with -1 is the no-error state observers see.
        setControlsVisible(false);
        errorMessage.setValue("");
        errorCode.setValue(-1);
    }


    @Override
    public void attach(PlayerConfig config) {
        super.attach(config);

        // Listeners are added here, not in the constructor, so errors are only received between
        // attach and detach or release.
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);

        adEvents.addListener(PlaybackEvent.ERROR, this);

        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        errorMessage.setValue("");
        errorCode.setValue(-1);
    }

    public LiveData<String> getErrorMessage(){
        return errorMessage;
    }

    public LiveData<Integer> getErrorCode(){
        return errorCode;
    }


    @Override
    public void onLabelEvent(LabelEvent event) {
        // The message and code are written before the controls are made visible.
        errorMessage.setValue(event.getMessage());
        errorCode.setValue(event.getCode());
        setControlsVisible(true);
    }

    @Override
    public void onTextIndexEvent(TextIndexEvent event) {
        errorMessage.setValue(event.getText());
        // For this event type the index is published as the error code.
        errorCode.setValue(event.getIndex());
        setControlsVisible(true);
    }

    @Override
    public void release() {
        super.release();

        // After release, attach or detach would dereference these null fields.
        adEvents = null;
        playlistEvents = null;
        setupEvents = null;
    }
}
