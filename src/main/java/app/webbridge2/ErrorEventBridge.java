package app.webbridge2;

import android.os.Handler;
import android.webkit.WebView;

import events.BaseEvent;
import events.LabelEvent;
import events.StatusEvent;

import app.event.PlaybackEvent;
import app.event.PlaybackException;

import listeners.EventListener;

import parsers.EventSerializer;
import parsers.RequestErrorRegistry;

import player.VideoPlayer;

/**
 * Implementation of {@link PlayerEventBridge}
 * that sends warning and error events.
 */
public final class ErrorEventBridge extends PlayerEventBridge<PlaybackEvent> {
    /**
     * Stays null until assigned, so events built before that carry a null player.
     */
    public VideoPlayer player;
    public RequestErrorRegistry requestErrors;

    /**
     * Creates a new {@link ErrorEventBridge}.
     *
     * @param callbackHandler     is the handler for listener callbacks.
     * @param bridgeHandler       is the handler for the bridge.
     * @param webView             is the view that manages the bridge.
     * @param objectName          is the name of the bridge object.
     * @param serializer parses the serialized error data.
     * @param listeners           is the array of listeners.
     * @param requestErrors       is the registry of previous request errors.
     */
    public ErrorEventBridge(Handler callbackHandler,
                            Handler bridgeHandler,
                            WebView webView,
                            String objectName,
                            EventSerializer<PlaybackEvent> serializer,
                            EventListener<PlaybackEvent>[] listeners,
                            RequestErrorRegistry requestErrors) {
        super(callbackHandler, bridgeHandler, webView, objectName, PlaybackEvent.class,
                serializer, listeners);
        this.requestErrors = requestErrors;
    }

    /**
     * Notifies the specified warning listeners
     * about a status update.
     *
     * @param status is the status of the warning.
     */
    public final void sendWarning(String status) {
        StatusEvent statusEvent =
                new StatusEvent(player, status);
        notifyListeners(PlaybackEvent.WARNING, statusEvent);
    }

    /**
     * Notifies the specified warning listeners
     * about a code update.
     *
     * @param status is the status of the warning.
     * @param code   is the code of the warning.
     */
    public final void sendWarningWithCode(String status, int code) {
        StatusEvent statusEvent =
                new StatusEvent(player, status, code);
        notifyListeners(PlaybackEvent.WARNING, statusEvent);
    }

    /**
     * Notifies the specified error listeners
     * about an error.
     *
     * @param msg       is the message of the error.
     * @param exception is the exception of the error.
     * @param code      is the code of the error.
     */
    public final void sendError(String msg, Exception exception, int code) {
        LabelEvent labelEvent = new LabelEvent(
                player, msg, exception, code);
        notifyListeners(PlaybackEvent.ERROR, labelEvent);
    }

    @Override
    public final void notifyListeners(PlaybackEvent errorType, BaseEvent event) {
        // Notify the listeners with the proper params.
        if (event instanceof PlaybackException) {
            PlaybackException errorLabelEvent = (PlaybackException) event;
            Exception exception = null;
            // A request id of -1 means no request is linked; otherwise the stored exception is
            // removed so it is reported only once.
            if (errorLabelEvent.errorCode != -1) {
                exception = requestErrors.errors
                        .remove(errorLabelEvent.errorCode);
            }
            // When no stored exception exists for the id, the rebuilt event has a null exception.
            event = new LabelEvent(player,
                    errorLabelEvent.getMessage(), exception,
                    errorLabelEvent.getCode());
        } else if (event instanceof StatusEvent) {
            StatusEvent statusEvent = (StatusEvent) event;
            event = new StatusEvent(player, statusEvent.getMessage(),
                    statusEvent.getCode());
        }
        super.notifyListeners(errorType, event);
    }
}
