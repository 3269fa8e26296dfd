package storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default shared preferences, where the consent data is kept beside the IAB keys that
 * other SDKs read.
 */
class ConsentPreferences(context: Context) {
    /**
     * packageName + "_preferences" is the platform's default preferences file, so the values here
     * sit beside what other SDKs write.
     */
    val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
