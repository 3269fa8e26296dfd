package app.webbridge2;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import events.BaseEvent;

import app.event.EventType;

import java.util.ArrayList;
import java.util.List;

import listeners.EventListener;

import org.json.JSONException;
import org.json.JSONObject;

import parsers.EventSerializer;

import player.VideoPlayer;

/**
 * Base implementation of {@link VideoPlayer.PlayerAware}
 * that sends player events to the given listeners.
 */
public class PlayerEventBridge<T extends Enum<T> & EventType>
        implements VideoPlayer.PlayerAware, ScriptSource {
    /**
     * Double-brace initialisation creates an anonymous ArrayList subclass; the list itself is
     * still mutable.
     */
    public final static List<String> skippedEvents = new ArrayList<String>() {{
        add("time");
        add("adTime");
    }};
    public final String[] eventNames;
    public final EventSerializer<T> serializer;
    public final String objectName;
    public final EventListener<T>[] listeners;
    public final T[] enumConstants;
    public Handler callbackHandler;

    /**
     * Creates a new {@link PlayerEventBridge}.
     *
     * @param callbackHandler     is the handler for listener callbacks.
     * @param bridgeHandler       is the handler for the bridge.
     * @param webView             is the view that manages the bridge.
     * @param objectName          is the name of the bridge object.
     * @param enumClass           is the class of the given listener type.
     * @param serializer          parses the JSON data for this bridge.
     * @param listeners           is the array of listeners.
     */
    public PlayerEventBridge(Handler callbackHandler,
                             Handler bridgeHandler,
                             WebView webView,
                             String objectName,
                             Class<T> enumClass,
                             EventSerializer<T> serializer,
                             EventListener<T>[] listeners) {
        this.callbackHandler = callbackHandler;
        this.objectName = objectName;
        // Event indexes sent from the page are ordinals into this array, so it must match the
        // order used by buildScript.
        this.enumConstants = enumClass.getEnumConstants();
        this.eventNames = eventNamesOf(enumClass);
        this.serializer = serializer;
        this.listeners = listeners;
        // Registration is posted to the bridge handler, so the interface is not available until
        // that handler runs it.
        bridgeHandler.post(() ->
                registerInterface(webView));
    }

    public static <T extends Enum<T> & EventType>
    String[] eventNamesOf(Class<T> enumClass) {
        T[] enumConstants = enumClass.getEnumConstants();
        String[] eventNames = new String[enumConstants.length];
        for (T eventType : enumConstants)
            eventNames[eventType.ordinal()] = eventType.getName();
        return eventNames;
    }

    private void registerInterface(WebView webView) {
        webView.addJavascriptInterface(this, objectName);
    }

    @Override
    public String buildScript() {
        StringBuilder script = new StringBuilder();
        for (int i = 0; i < eventNames.length; i++) {
            String eventName = eventNames[i];
            // The time event is never forwarded, since no handler is emitted for it.
            if (eventName.equals("time"))
                continue;

            // The XML payload is serialized to a string before it is passed to the bridge.
            if (eventName.equals("adLoadedXML"))
                script.append("playerInstance.on('")
                        .append(eventName)
                        .append("', function(params) { ")
                        .append(objectName)
                        .append(".onEvent(")
                        .append(i)
                        .append(", function(p){p.xml = new XMLSerializer()" +
                                ".serializeToString(p.xml.documentElement); " +
                                "return JSON.stringify(p);}(params)); });");
            else
                script.append("playerInstance.on('")
                        .append(eventName)
                        .append("', function(params) { ")
                        .append(objectName)
                        .append(".onEvent(")
                        .append(i)
                        .append(", JSON.stringify(params)); });");
        }
        return script.toString();
    }

    /**
     * Delivers the given event to all the listeners.
     *
     * @param event is the event.
     * @param data  is the details.
     */
    public void notifyListeners(T event,
                                BaseEvent data) {
        for (EventListener<T> eventListener : listeners)
            eventListener.onPlayerEvent(event, data);
    }

    /**
     * Called from the WebView on its own thread, so work is posted to the callback handler before
     * listeners run.
     */
    @JavascriptInterface
    public void onEvent(int eventIndex, String params) {
        callbackHandler.post(() ->
                handleEvent(eventIndex, params));
    }

    private void handleEvent(int eventIndex, String params) {
        // An index outside the enum range throws here, on the callback thread.
        T listenerType = enumConstants[eventIndex];
        String eventAlias = eventNames[eventIndex];
        skippedEvents.contains(eventAlias);

        try {
            // Params that are not valid JSON are logged and the event is dropped.
            JSONObject data = new JSONObject(params);
            BaseEvent baseEvent = serializer.parse(
                    listenerType, data);
            notifyListeners(listenerType, baseEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPlayer(VideoPlayer player) {
        serializer.setPlayer(player);
    }
}
