/*
 * Runs scripts in a WebView. While the runner is not ready it can hold them in a
 * PendingScriptQueue, and it drops them when the ad policy rejects any requirement. Accepted
 * scripts are posted to a main-looper handler and evaluated without a result callback.
 */
package app.webbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import policy.AdPolicy;
import permissions.AdPolicyMode;
import permissions.ScriptArgument;
import permissions.ScriptHelper;

public final class WebViewScriptRunner extends ScriptRunner {

    public final Context context;
    public final Handler handler;
    public final WebView webView;
    public boolean ready;
    public AdPolicy adPolicy;
    public final PendingScriptQueue pendingQueue;

    public WebViewScriptRunner(Context context, WebView webView) {
        super();
        this.context = context;
        this.webView = webView;
        this.handler = new Handler(Looper.getMainLooper());
        this.pendingQueue = new PendingScriptQueue(this);
    }

    private void evaluateScript(boolean urgent, String script) {
        this.webView.evaluateJavascript(script, null);
    }

    @Override
    public final void runScript(String script, boolean urgent, boolean queueUntilReady, ScriptArgument... requirements) {
	    // Only callers that ask to wait are queued; with queueUntilReady false, a script runs even
	    // before ready is set.
	    if (!this.ready && queueUntilReady) {
		    this.pendingQueue.queue.add(new PendingScript(script, urgent, requirements));
		    return;
	    }
        // adPolicy must be set before any script gets past the queue check, because its mode is
        // read directly.
        AdPolicyMode policyMode = this.adPolicy.mode;
        // INVALID and FREE skip the checks. Otherwise every requirement must pass isAllowed, and a
        // single failure drops the script without an error; an empty requirement list passes.
        if (policyMode != AdPolicyMode.INVALID && policyMode != AdPolicyMode.FREE) {
	        for (ScriptArgument scriptParams : requirements) {
		        boolean validAdPolicy = ScriptHelper.isAllowed(this.context, scriptParams, policyMode);
                if (!validAdPolicy) {
                    return;
                }
            }
        }
        // WebView calls belong on the main thread, which is why a main-looper handler is used.
        this.handler.post(() -> this.evaluateScript(urgent, script));
    }
}
