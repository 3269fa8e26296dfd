/*
 * Builds the HTTP user agent from a fixed SDK prefix, the app's versionName, the Android release,
 * the device model and the base OS build. A fixed player library token ends the string.
 */
package playback.exo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Builds the HTTP user agent string.
 */
public final class UserAgentProvider {

    public static String buildUserAgent(Context context) {
        String applicationName;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            applicationName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package makes the version appear as "?".
            applicationName = "?";
        }

        return "JW Player SDK for Android/" + applicationName + " (Linux; Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + " Build/" + Build.VERSION.BASE_OS + ") " + "ExoPlayerLib/1.1.1";
    }
}
