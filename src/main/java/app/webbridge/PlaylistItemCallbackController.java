/*
 * Exposes this object to the page's JavaScript and turns each playlist item callback from the page
 * into a dispatch on the Java side. JSON from the page is parsed into a PlaylistItem and passed,
 * with its index, to the listener on the handler's thread. When there is no listener, the page is
 * answered at once through the commands object.
 */
package app.webbridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.listeners.PlaylistItemDispatcher;

import ads.json.PlaylistItemParser;

import org.json.JSONException;

import playlist.PlaylistItem;

public final class PlaylistItemCallbackController {
    public final PlaylistItemParser jsonParser;
    public final Handler handler;
    public final JsCallbacks commands;
    public final String interfaceName = "SDKPlaylistItemCallbackController";
    /**
     * Assigned from outside. While it is null, callbacks skip parsing completely.
     */
    public PlaylistItemDispatcher listener;
    public PlaylistItemDispatcher.Observer emptyCallback = new PlaylistItemDispatcher.Observer(){};

    public PlaylistItemCallbackController(Handler handler, WebView webView, JsCallbacks commands, PlaylistItemParser jsonParser) {
        this.handler = handler;
        this.commands = commands;
        this.jsonParser = jsonParser;
        // Registration is posted to the handler instead of running in the constructor, so it
        // happens on the handler's thread.
        handler.post(() -> this.registerJsInterface(webView));
    }

    private void registerJsInterface(WebView webView) {
        webView.addJavascriptInterface(this, "SDKPlaylistItemCallbackController");
    }

    private void dispatchItem(PlaylistItem item, int index) {
        this.listener.dispatch(this.emptyCallback, item, index);
    }

    @JavascriptInterface
    public final void onPlaylistItemCallbackInvoked(String json, int index) {
        if (this.listener != null) {
            PlaylistItem item = null;
            try {
                item = this.jsonParser.parse(json);
            } catch (JSONException e) {
                // Malformed JSON is dispatched as a null item.
            }

            // The result is copied into a final local so the lambda can capture it.
            PlaylistItem parsedItem = item;
            this.handler.post(() -> this.dispatchItem(parsedItem, index));
        } else {
            // Without a listener, a null message is sent so the page still gets an answer, one
            // with no replacement item.
            this.commands.onMessage(null);
        }
    }
}
