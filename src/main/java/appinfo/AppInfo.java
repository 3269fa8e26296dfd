/*
 * Gathers, once at construction, the app's label, package name and version name, the device model,
 * and whether touch exploration, system captions and window hardware acceleration are on. Every
 * field is final. A settings change made after construction therefore shows up only in an instance
 * created later.
 */
package appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;

/**
 * The app and device facts that the page reports with its analytics (analyticsValues).
 */
public class AppInfo {
    public final String applicationName;
    public final String bundleId;
    /** The SDK version, which this app's build gives as its own version name. */
    public final String iosSdkVersion;
    public final String deviceModel;
    public final String sdkPlatform = "android";
    public final boolean textToSpeech;
    public final boolean systemCaptions;
    public final boolean hardwareAcceleration;

    public AppInfo(Context context) {
        applicationName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        bundleId = context.getPackageName();
        String version;
        try {
            // If the package manager cannot find the package, the version falls back to "?".
            version = context.getPackageManager().getPackageInfo(bundleId, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        iosSdkVersion = version;
        deviceModel = Build.MODEL;
        AccessibilityManager accessibility = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Set from touch exploration alone. A null accessibility service counts as off.
        textToSpeech = accessibility != null && accessibility.isTouchExplorationEnabled();
        CaptioningManager captioning = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        // A null captioning service counts as captions off.
        systemCaptions = captioning != null && captioning.isEnabled();
        // Only an Activity has a window whose flags can be read here. Any other context, such as
        // the application context, gives false.
        hardwareAcceleration = context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
    }
}
