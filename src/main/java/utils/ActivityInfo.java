/*
 * Takes a snapshot of the host activity's display width, height and density, and formats it as one
 * short string.
 */
package utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The host activity's screen as analytics describe the device.
 */
public final class ActivityInfo {
    public final int widthPixels;
    public final int heightPixels;
    public final float density;

    public ActivityInfo(int widthPixels, int heightPixels, float density) {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.density = density;
    }

    public static ActivityInfo from(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Reads the metrics once, so a later rotation or configuration change does not reach this
        // instance.
        return new ActivityInfo(metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    public static String describe(ActivityInfo info) {
        return info.widthPixels + "x" + info.heightPixels + "@" + info.density;
    }
}
