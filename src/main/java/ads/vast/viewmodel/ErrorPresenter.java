package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;

import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SetupEvent;
import app.listeners.ErrorEventListener;
import app.listeners.ErrorListener;
import app.listeners.PlaylistItemListener;
import eventdispatch.EventBus;
import eventdispatch.EventSource;
import eventdispatch.PlaybackEventSource;
import eventdispatch.SetupEventSource;
import events.IndexedEvent;
import events.LabelEvent;
import events.TextIndexEvent;
import ui.visibility.PlayerConfig;

import z1.h_2;

/**
 * Shows an error message and code. Attach and item changes reset them to "" and -1.
 */
public final class ErrorPresenter extends BaseControlsViewModel implements
        ErrorListener, PlaylistItemListener, ErrorEventListener {

    public PlaybackEventSource adEvents;

    public EventSource playlistEvents;

    public SetupEventSource setupEvents;

    public h_2<String> errorMessage;

    public h_2<Integer> errorCode;

    public ErrorPresenter(SetupEventSource setupEvents, EventBus eventBus,
                          PlaybackEventSource adEvents,
                          EventSource playlistEvents) {
        super(eventBus);
        this.adEvents = adEvents;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;

        errorMessage = new h_2<String>();
        errorCode = new h_2<Integer>();

    }

    /**
     * Removes the three listeners that attach adds, so calling this after attach stops all error
     * updates.
     */
    @Override
    public void subscribe() {
        super.subscribe();

        setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);

        adEvents.removeListener(PlaybackEvent.ERROR, this);

        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }


    @Override
    public void onPlaylistItemChanged(IndexedEvent event) {
        // A new item clears the previous error and hides the error view.
        setControlsVisible(false);
        errorMessage.m("");
        errorCode.m(-1);
    }


    @Override
    public void attach(PlayerConfig config) {
        super.attach(config);

        // Listeners are added here, not in the constructor, so errors are only received between
        // attach and subscribe or release.
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);

        adEvents.addListener(PlaybackEvent.ERROR, this);

        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        errorMessage.m("");
        errorCode.m(-1);
    }

    public LiveData<String> getErrorMessage(){
        return errorMessage;
    }

    public LiveData<Integer> getErrorCode(){
        return errorCode;
    }


    @Override
    public void onError(LabelEvent event) {
        errorMessage.m(event.getMessage());
        errorCode.m(event.getCode());
        setControlsVisible(true);
    }

    /**
     * Same effect as onError, with the text and index of the event used as message and code.
     */
    @Override
    public void onErrorEvent(TextIndexEvent event) {
        errorMessage.m(event.getText());
        errorCode.m(event.getIndex());
        setControlsVisible(true);
    }

    @Override
    public void release() {
        super.release();

        // After release, attach or subscribe would dereference these null fields.
        adEvents = null;
        playlistEvents = null;
        setupEvents = null;
    }
}
