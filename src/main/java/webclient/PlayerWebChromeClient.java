/*
 * Sends the page's console errors to the error bridge as warnings and marks every console message
 * as handled.
 */
package webclient;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.webbridge2.ErrorEventBridge;

import eventdispatch.AdTagReporter;

/**
 * Reports the page's script errors as player warnings.
 */
public final class PlayerWebChromeClient extends WebChromeClient {
    public final AdTagReporter errorDispatcher;
    public final ErrorEventBridge errorEventBridge;

    public PlayerWebChromeClient(AdTagReporter errorDispatcher, ErrorEventBridge errorEventBridge) {
        this.errorDispatcher = errorDispatcher;
        this.errorEventBridge = errorEventBridge;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // Only ERROR-level messages go to the bridge; log, tip, debug and warning messages are
        // dropped.
        if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR)
            errorEventBridge.sendWarning(message.message());
        // Returning true tells WebView the message was handled, so it does not log the message
        // itself.
        return true;
    }
}
