/*
 * Receives the page's cue results through a JavaScript object named WebResultHandler. The JSON is
 * parsed on the WebView's binder thread. Delivery is then posted to the handler, where each
 * ViewStateListener among the holder's listeners gets the parsed list.
 */
package app.webbridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import ads.json.CueJsonMapper;

import callbacks.ListenerHolder;

import cues.Cue;

import java.util.List;

import viewstate.ViewStateListener;

/**
 * The page's answers to WebResultHandler.getCues(...): the cues, for the ViewStateListeners among
 * the player's listeners.
 */
public final class WebResultHandler {
    public final Handler handler;
    public final ListenerHolder listenerHolder;

    public WebResultHandler(Handler handler, WebView webView, ListenerHolder listenerHolder) {
        this.handler = handler;
        this.listenerHolder = listenerHolder;
        webView.addJavascriptInterface(this, "WebResultHandler");
    }

    @JavascriptInterface
    public void getCues(String json) {
        List<Cue> cues = new CueJsonMapper().parseCues(json);
        handler.post(() -> {
            // The holder's set is copy-on-write, so this loop sees a snapshot even if listeners
            // change meanwhile. Listeners of other types are skipped.
            for (Object listener : listenerHolder.listeners)
                if (listener instanceof ViewStateListener)
                    ((ViewStateListener) listener).onPlaylistItemsLoaded(cues);
        });
    }
}
