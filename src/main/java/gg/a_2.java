package gg;

import android.content.Context;

/**
 * Registers the player licence key that the app is built with, in the app's preferences.
 */
public final class a_2 {
    public static final String PREFERENCES = "jwplayer_licence";

    public void b(Context context, String key) {
        // apply() writes in the background. Each call replaces the key stored before.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("key", key).apply();
    }
}
