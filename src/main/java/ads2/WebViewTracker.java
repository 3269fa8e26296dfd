/*
 * Watches a parent ViewGroup and remembers the WebView most recently added to it, clearing the
 * reference when that WebView is removed. The constructor installs this as the parent's single
 * hierarchy listener. When layerType is 16, each added WebView is switched to software rendering.
 */
package ads2;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class WebViewTracker implements ViewGroup.OnHierarchyChangeListener {
    public final ViewGroup parent;
    public final int layerType;
    public WebView webView;

    public WebViewTracker(ViewGroup parent, int layerType) {
        this.parent = parent;
        this.layerType = layerType;
        parent.setOnHierarchyChangeListener(this);
    }

    @Override
    public final void onChildViewAdded(View parentView, View child) {
        if (child instanceof WebView) {
            if (layerType == 16) {
                child.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView = (WebView) child;
        }
    }

    @Override
    public final void onChildViewRemoved(View parentView, View child) {
        if (child == webView) {
            webView = null;
        }
    }
}
