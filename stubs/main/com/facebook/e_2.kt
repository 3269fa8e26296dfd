// Stand-in for the Facebook SDK's entry class (FacebookSdk, R8 name e_2): its initialised check
// p(), which is true once the host app has initialised the SDK.
package com.facebook

object e_2 {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun sdkInitialize() {
        initialized = true
    }

    @JvmStatic
    fun p(): Boolean = initialized
}
