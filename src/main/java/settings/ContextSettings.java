/*
 * Reads the preferred and fallback download track settings from a private shared preferences file
 * named download_settings. Either setting is 0 when it has not been stored.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Download settings kept in the app's shared preferences.
 */
public final class ContextSettings implements Settings {
    public final SharedPreferences preferences;

    public ContextSettings(Context context) {
        this.preferences = context.getSharedPreferences("download_settings", Context.MODE_PRIVATE);
    }

    @Override
    public int getPreferredTrackSetting() {
        return preferences.getInt("preferred_track", 0);
    }

    @Override
    public int getFallbackTrackSetting() {
        return preferences.getInt("fallback_track", 0);
    }
}
