// Stand-in for the Facebook SDK's entry class (FacebookSdk): its initialised check
// isInitialized(), which is true once the host app has initialised the SDK.
package com.facebook

import android.content.Context

object FacebookSdk {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun sdkInitialize(applicationContext: Context) {
        // Only sets the flag, and the context argument is ignored.
        initialized = true
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized
}
