package app.webbridge2;

import android.os.Handler;
import android.webkit.WebView;

import app.event.EventType;

import listeners.EventListener;

import parsers.EventSerializer;

/**
 * Base implementation of {@link PlayerEventBridge}
 * that sends plugin events to the given listeners.
 */
public final class PluginEventBridge<T extends Enum<T> & EventType>
        extends PlayerEventBridge<T> {
    public final String pluginName;

    /**
     * Creates a new {@link PluginEventBridge}.
     *
     * @param callbackHandler     is the handler for listener callbacks.
     * @param bridgeHandler       is the handler for the bridge.
     * @param webView             is the view that manages the bridge.
     * @param objectName          is the name of the bridge object.
     * @param enumClass           is the class of the given listener type.
     * @param serializer          parses the JSON data for this bridge.
     * @param listeners           is the array of listeners.
     * @param pluginName          is the name of the plugin.
     */
    public PluginEventBridge(Handler callbackHandler,
                             Handler bridgeHandler,
                             WebView webView,
                             String objectName,
                             Class<T> enumClass,
                             EventSerializer<T> serializer,
                             EventListener<T>[] listeners,
                             String pluginName) {
        super(callbackHandler, bridgeHandler, webView,
                objectName, enumClass, serializer, listeners);
        this.pluginName = pluginName;
    }

    @Override
    public final String buildScript() {
        StringBuilder script = new StringBuilder();
        // For a plugin named "related" the script stores it in relatedPlugin.
        String pluginVariableName = pluginName + "Plugin";
        // The related plugin becomes available on its own relatedReady event; other plugins wait
        // for the general ready event.
        String readySuffix = pluginName.equals("related") ? "'relatedReady'" : "'ready'";
        script.append("playerInstance.on(").append(readySuffix).append(", function(params) { ")
                .append(pluginVariableName)
                .append(" = playerInstance.getPlugin('").append(pluginName).append("')")
                .append(";")
                .append(" if(")
                .append(pluginVariableName)
                .append(") { ");
        // Unlike the base bridge, no event names are skipped; every enum constant is wired to the
        // plugin.
        for (int i = 0; i < eventNames.length; i++) {
            script.append(pluginVariableName).append(".on('")
                    .append(eventNames[i])
                    .append("', function(params) { ")
                    .append(objectName)
                    .append(".onEvent(")
                    .append(i)
                    .append(", JSON.stringify(params)); });");
        }
        // Closes the if block and the ready handler opened above.
        return script.append("}").append(" });").toString();
    }
}
