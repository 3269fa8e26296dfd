/*
 * Forces an Activity into landscape or portrait. When the system auto-rotate setting is on, it
 * hands orientation back once the device is physically turned to match. setLandscape applies the
 * requested orientation and enables an orientation sensor listener. When a reading falls in the
 * matching angle band, the listener disables itself, and 200 ms later restoreTask puts back the
 * orientation the activity had at construction. Lifecycle events turn the sensor on at resume and
 * off at pause or destroy.
 */
package app.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;

import androidx.lifecycle.LifecycleOwner;

/**
 * Orientation lock
 */
public class OrientationLock implements androidx.lifecycle.LifecycleEventObserver {
    public Context context;
    public Handler handler;
    public final int originalOrientation;
    public boolean landscape;
    public boolean autoRotateEnabled = true;
    public boolean reverseLandscape = false;
    public OrientationEventListener orientationListener;
    public Runnable restoreTask;

    public OrientationLock(Activity context, androidx.lifecycle.Lifecycle lifecycle, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Read once at construction, so restoreTask always returns to this value, not to any
        // orientation requested later elsewhere.
        originalOrientation = context.getRequestedOrientation();

        handler.post(() -> addObserver(lifecycle));
        restoreTask = () -> {
            ((Activity) OrientationLock.this.context).setRequestedOrientation(originalOrientation);
        };
        
        orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // check if auto-rotation is enabled
                if (Settings.System.getInt(OrientationLock.this.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    if (landscape) {
                        // Landscape is released when the device is within about 5 degrees of 90 or
                        // 270. For example, a reading of 92 posts restoreTask and stops the
                        // sensor, so the restore fires once per lock.
                        if ((85 < orientation && orientation < 95) || (265 < orientation && orientation < 275)) {
                            handler.postDelayed(restoreTask, 200);
                            orientationListener.disable();
                        }
                    } else {
                        // Forced portrait is released near 0 degrees; the 355 to 365 band covers
                        // the wrap-around, since readings run 0 to 359 (-1 is a device laid flat).
                        if ((-1 < orientation && orientation < 5) || (355 < orientation && orientation < 365)) {
                            handler.postDelayed(restoreTask, 200);
                            orientationListener.disable();
                        }
                    }
                }
            }
        };
    }

    private void addObserver(androidx.lifecycle.Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    /**
     * Apply Orientation to activity
     */
    public void applyOrientation(boolean landscape, boolean reversed) {
        Activity activity = (Activity) context;
        // Landscape picks reverse landscape only when the display is already at ROTATION_270, so a
        // device turned that way is not flipped. Any other combination of arguments requests
        // portrait.
        if (landscape && !reversed) {
            if (activity.getWindowManager().getDefaultDisplay().getRotation() != Surface.ROTATION_270) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Listens only if auto-rotate is allowed and the device can detect orientation. Either way
     * autoRotateEnabled is true afterward, so setAutoRotateEnabled(false) holds only until the
     * next call.
     */
    public void enableSensor() {
        if (autoRotateEnabled) {
            if (orientationListener != null && orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
        if (autoRotateEnabled == false) {
            autoRotateEnabled = true;
        }
    }

    public void setAutoRotateEnabled(boolean enabled) {
        autoRotateEnabled = enabled;
    }

    /**
     * Lock orientation
     */
    public void setLandscape(boolean isLandscape) {
        this.landscape = isLandscape;
        applyOrientation(landscape, reverseLandscape);
        enableSensor();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                if (autoRotateEnabled) {
                    enableSensor();
                }
                break;
            case ON_PAUSE:
            case ON_DESTROY:
                // Disabling on pause and destroy stops sensor callbacks while the activity is not
                // in front.
                if (orientationListener != null) {
                    orientationListener.disable();
                }
                break;
        }
    }
}
