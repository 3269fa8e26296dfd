package device;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id (ANDROID_ID), or "" when it has none.
 */
public final class DeviceIdProvider {

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Mapping null to "" lets callers concatenate the id without a null check.
        return id == null ? "" : id;
    }
}
