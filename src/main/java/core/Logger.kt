/*
 * Writes error and debug messages to the Android log under one shared tag.
 */
package core

import android.util.Log

object Logger {
    private const val TAG = "Consent"

    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
