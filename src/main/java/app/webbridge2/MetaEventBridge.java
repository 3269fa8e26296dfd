package app.webbridge2;

import android.os.Handler;
import android.webkit.WebView;

import events.ItemEvent;

import app.event.MetadataEvent;

import listeners.EventListener;

import parsers.EventSerializer;

/**
 * Implementation of {@link PlayerEventBridge}
 * that listens for meta details updates.
 */
public final class MetaEventBridge
        extends PlayerEventBridge<MetadataEvent> {
    /**
     * Creates a new {@link MetaEventBridge}.
     *
     * @param callbackHandler     is the handler for listener callbacks.
     * @param bridgeHandler       is the handler for the bridge.
     * @param webView             is the view that manages the bridge.
     * @param objectName          is the name of the bridge object.
     * @param serializer parses the serialized meta data.
     * @param listeners           is the array of listeners.
     */
    public MetaEventBridge(Handler callbackHandler,
                           Handler bridgeHandler,
                           WebView webView,
                           String objectName,
                           EventSerializer<MetadataEvent> serializer,
                           EventListener<MetadataEvent>[] listeners) {
        // Meta events use the MetaEventType enum, so their indexes follow its ordinal order.
        super(callbackHandler, bridgeHandler, webView, objectName, MetadataEvent.class,
                serializer, listeners);
    }

    /**
     * Notifies the event listeners about an events.ItemEvent
     * meta update.
     *
     * @param data is the meta details.
     */
    public final void sendMeta(ItemEvent data) {
        // Meta details from native code bypass the script bridge and JSON parsing.
        notifyListeners(MetadataEvent.META, data);
    }
}
