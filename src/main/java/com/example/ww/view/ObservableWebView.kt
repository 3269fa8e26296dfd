/*
 * A WebView that passes every scroll-position change to one optional listener, after the base
 * class has handled it. Setting onScrollChangedCallback to null stops the forwarding.
 */
package com.example.ww.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ObservableWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    var onScrollChangedCallback: OnScrollChangedCallback? = null

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangedCallback?.onScrolled(l, t, oldl, oldt)
    }

    interface OnScrollChangedCallback {
        fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int)
    }
}
