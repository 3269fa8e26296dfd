package webcontrol;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.webbridge.PendingScript;
import app.webbridge.WebViewScriptRunner;

import permissions.AdPolicyMode;

import policy.AdPolicy;

/**
 * The page's object "WebViewBridge": once the page has loaded its scripts it calls onPageLoaded,
 * which gives the script runner the licence's ad policy and runs the script parked until then.
 */
public final class WebViewBridge {
    public final Context context;
    public final WebView webView;
    public final Handler handler;
    public final WebViewScriptRunner scriptRunner;

    public WebViewBridge(Context context, WebView webView, Handler handler, WebViewScriptRunner scriptRunner) {
        this.context = context;
        this.webView = webView;
        this.handler = handler;
        this.scriptRunner = scriptRunner;
        // Posted because WebView methods must run on its own thread. The page sees the object only
        // from its next load on.
        handler.post(() -> webView.addJavascriptInterface(this, "WebViewBridge"));
    }

    @JavascriptInterface
    public void onPageLoaded() {
        // JavaScript interface calls arrive on a background thread; posting moves the work to the
        // handler's thread.
        handler.post(this::applyPolicy);
    }

    private void applyPolicy() {
        // No licence key that the app registers (gg.a_2) can be validated here, and an empty one is
        // missing: the policy is that of a missing or unusable key.
        scriptRunner.adPolicy = new AdPolicy(AdPolicyMode.INVALID);
        // Taken and cleared before it runs, so a parked script runs at most once even if the page
        // loads again.
        PendingScript parked = scriptRunner.pendingQueue.pending;
        scriptRunner.pendingQueue.pending = null;
        if (parked != null)
            scriptRunner.runScript(parked.script, parked.urgent, false, parked.requirements);
    }
}
