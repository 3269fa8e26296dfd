package webclient;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import ui.visibility.PlayerConfig;

/**
 * Serves the player page's files from the app's assets, and subscribes the native event bridges to
 * the page's events once the page has loaded.
 */
public final class PlayerWebViewClient extends WebViewClient {
    public final Context context;
    public final WebViewAssetLoader assetLoader;
    public final PlayerConfig config;
    public final String script;

    public PlayerWebViewClient(Context context, WebViewAssetLoader assetLoader, PlayerConfig config, String script) {
        this.context = context;
        this.assetLoader = assetLoader;
        this.config = config;
        this.script = script;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A null result lets the WebView load the request itself; the loader answers only the
        // paths it is set up for.
        return assetLoader.shouldInterceptRequest(request.getUrl());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs on every finished page load, including reloads. The null callback discards the
        // script's result.
        view.evaluateJavascript(script, null);
    }
}
