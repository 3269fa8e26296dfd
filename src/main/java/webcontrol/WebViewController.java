package webcontrol;

import android.os.Handler;
import android.webkit.WebView;

/**
 * The player page's WebView with the handler of its thread.
 */
public final class WebViewController {
    public final Handler handler;
    public final WebView webView;

    /**
     * WebView calls must be made on the handler's thread.
     */
    public WebViewController(Handler handler, WebView webView) {
        this.handler = handler;
        this.webView = webView;
    }
}
