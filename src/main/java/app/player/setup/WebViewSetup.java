/*
 * Configures a player WebView and returns the helper objects built for it. configure makes the
 * background transparent at once, then queues each settings change on the handler, so they run
 * later on the handler's thread in the order posted, with the web view client set last. Scripts
 * from all of the setup's script sources are joined into one string and passed, with an asset
 * loader and the player config, to the web view client. The returned bundle holds that client, the
 * bridge, an empty label source and the controller.
 */
package app.player.setup;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import app.constants.BuildFlags;

import ui.visibility.PlayerConfig;

import androidx.webkit.WebViewAssetLoader;

import java.util.List;

import app.webbridge.EmptyLabelSource;
import app.webbridge.LabelSource;
import app.webbridge.WebViewScriptRunner;

import player.events.SetupBundle;

import app.webbridge2.ErrorEventBridge;
import app.webbridge2.ScriptSource;

import playback.exo.UserAgentProvider;

import webclient.PlayerWebChromeClient;
import webclient.PlayerWebViewClient;

import webcontrol.WebViewBridge;
import webcontrol.WebViewController;

public final class WebViewSetup {

    /**
     * Plain holder that lets configure return four objects at once; its fields are fixed after
     * construction.
     */
    public static final class WebViewBundle {
        public final PlayerWebViewClient client;
        public final WebViewBridge bridge;
        public final LabelSource state;
        public final WebViewController controller;

        public WebViewBundle(
                PlayerWebViewClient client,
                WebViewBridge bridge,
                LabelSource state,
                WebViewController controller
        ) {
            this.client = client;
            this.bridge = bridge;
            this.state = state;
            this.controller = controller;
        }
    }

    public static WebViewBundle configure(WebView webView,
                                          Context context,
                                          Handler handler,
                                          SetupBundle setup,
                                          PlayerConfig playerConfig,
                                          ErrorEventBridge errorEventBridge,
                                          WebViewScriptRunner scriptRunner) {
        // Zero is a fully transparent colour, so whatever lies behind the web view shows through
        // until the page paints.
        webView.setBackgroundColor(0);
        // Debug settings apply when the build is a debug one or is not a production build; web
        // contents debugging is a static WebView setting, so it affects every WebView in the
        // process.
        if (BuildFlags.debug || !BuildFlags.production) {
            handler.post(WebViewSetup::enableDebugging);
            handler.post(() -> enableWideViewport(webView));
        }
        // Posted steps run one after another, but configure returns before they execute, so
        // callers may receive the bundle while settings are still pending.
        handler.post(() -> setLayerType(webView, WebView.LAYER_TYPE_HARDWARE));
        handler.post(() -> enableJavaScript(webView));
        handler.post(() -> setUserAgent(webView, context));
        handler.post(() -> enableDomStorage(webView));
        handler.post(() -> hideHorizontalScrollbar(webView));
        handler.post(() -> hideVerticalScrollbar(webView));
        handler.post(() -> disableMediaGesture(webView));
        handler.post(() -> setChromeClient(webView, setup, errorEventBridge));
        WebViewBridge webViewBridge = new WebViewBridge(
                context,
                webView,
                handler,
                scriptRunner
        );
        WebViewController webViewController = new WebViewController(handler, webView);
        LabelSource labelSource = new EmptyLabelSource();
        List<ScriptSource> sources = setup.player.scriptSources;
        // Sources are concatenated in list order with nothing between them, and an empty list
        // gives an empty script.
        StringBuilder scriptBuilder = new StringBuilder();
        for (ScriptSource source : sources) {
            scriptBuilder.append(source.buildScript());
        }
        String collectedScript = scriptBuilder.toString();
        // Requests on the configured domain whose path starts with /assets/ are answered from the
        // app's packaged assets instead of the network.
        WebViewAssetLoader assets =
                new WebViewAssetLoader.Builder()
                .setDomain("intercept.example")
                .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(context))
                .build();
        PlayerWebViewClient client = new PlayerWebViewClient(context, assets, playerConfig, collectedScript);
        // Posted after the chrome client, so the web view client is the last setting applied.
        handler.post(() -> setWebClient(webView, client));
        return new WebViewBundle(client, webViewBridge, labelSource, webViewController);
    }

    public static void enableDebugging() {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    public static void enableWideViewport(WebView webView) {
        webView.getSettings().setUseWideViewPort(true);
    }

    public static void setLayerType(WebView webView, int type) {
        webView.setLayerType(type, null);
    }

    public static void enableJavaScript(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public static void setUserAgent(WebView webView, Context context) {
        webView.getSettings().setUserAgentString(UserAgentProvider.buildUserAgent(context));
    }

    public static void allowUniversalAccess(WebView webView) {
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
    }

    public static void enableDomStorage(WebView webView) {
        webView.getSettings().setDomStorageEnabled(true);
    }

    public static void hideHorizontalScrollbar(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);
    }

    public static void hideVerticalScrollbar(WebView webView) {
        webView.setVerticalScrollBarEnabled(false);
    }

    public static void disableMediaGesture(WebView webView) {
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    public static void setChromeClient(WebView webView, SetupBundle setup, ErrorEventBridge errorEventBridge) {
        webView.setWebChromeClient(new PlayerWebChromeClient(setup.media.errorDispatcher, errorEventBridge));
    }

    public static void setWebClient(WebView webView, PlayerWebViewClient client) {
        webView.setWebViewClient(client);
    }
}
