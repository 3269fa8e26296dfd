// Stand-in for androidx.webkit's WebViewAssetLoader (androidx.webkit is not served on Maven Central):
// serves the app's assets to a WebView under an https domain and path prefix.
package androidx.webkit;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WebViewAssetLoader {
    final String domain;
    final Map<String, PathHandler> handlers;

    WebViewAssetLoader(String domain, Map<String, PathHandler> handlers) {
        this.domain = domain;
        this.handlers = handlers;
    }

    /** The response for a URL on this loader's domain and one of its paths, else null. */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        if (!"https".equals(url.getScheme()) || !domain.equals(url.getAuthority()) || url.getPath() == null)
            return null;
        for (Map.Entry<String, PathHandler> entry : handlers.entrySet()) {
            if (url.getPath().startsWith(entry.getKey()))
                return entry.getValue().handle(url.getPath().substring(entry.getKey().length()));
        }
        return null;
    }

    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    /** Serves files of the app's assets folder; a missing file gives a response without data. */
    public static final class AssetsPathHandler implements PathHandler {
        final Context context;

        public AssetsPathHandler(Context context) {
            this.context = context;
        }

        @Override
        public WebResourceResponse handle(String path) {
            // Only .js and .html get a type here. androidx recognises more file extensions.
            String mimeType = path.endsWith(".js") ? "text/javascript"
                    : path.endsWith(".html") ? "text/html" : "application/octet-stream";
            try {
                InputStream data = context.getAssets().open(path);
                return new WebResourceResponse(mimeType, null, data);
            } catch (IOException e) {
                return new WebResourceResponse(null, null, null);
            }
        }
    }

    public static final class Builder {
        String domain = "appassets.androidplatform.net";
        final Map<String, PathHandler> handlers = new LinkedHashMap<>();

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder addPathHandler(String path, PathHandler handler) {
            // The path is not checked here, while androidx throws unless it starts and ends with
            // '/'.
            handlers.put(path, handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(domain, handlers);
        }
    }
}
