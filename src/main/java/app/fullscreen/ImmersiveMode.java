/*
 * Hides the status and navigation bars for an Activity's view and keeps them hidden. setImmersive
 * stores the flag and applies or clears the system UI flags. While enabled, a visibility listener
 * re-hides the bars 4000 ms after they reappear, and each resume applies the flags again. The
 * lifecycle observer is added through the handler, so it registers on the handler's thread after
 * the constructor has returned.
 */
package app.fullscreen;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Immersive mode
 */
public class ImmersiveMode implements androidx.lifecycle.LifecycleEventObserver {
    public Activity activity;
    public View view;
    public Handler handler;
    public boolean immersive;
    public Runnable hideSystemUiTask = new Runnable() {
        @Override
        public void run() {
            hideSystemUi();
        }
    };
    public View.OnSystemUiVisibilityChangeListener visibilityListener;

    public ImmersiveMode(Activity context, androidx.lifecycle.Lifecycle lifecycle, Handler handler, View view) {
        this.activity = context;
        this.handler = handler;
        this.view = view;

        handler.post(() -> addObserver(lifecycle));

        visibilityListener = new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The FULLSCREEN bit is clear when the bars have come back. For example, a swipe
                // reports visibility without that bit, so hideSystemUiTask runs 4000 ms later.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    handler.postDelayed(hideSystemUiTask, 4000);
                }
            }
        };
    }

    private void addObserver(androidx.lifecycle.Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    /**
     * Hides or shows the navigation bar and status bar
     */
    public void applyImmersive(boolean enabled) {
        // Passing 0 when disabled clears every flag, restoring the normal bars and layout.
        int visibility = enabled ? View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            // Navigation bar
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            // Status bar
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0;

        view.setSystemUiVisibility(visibility);
        if (enabled) {
            view.setOnSystemUiVisibilityChangeListener(visibilityListener);
        } else {
            view.setOnSystemUiVisibilityChangeListener(null);
        }
    }

    private void hideSystemUi() {
        // The delayed task checks immersive again, so a task posted before setImmersive(false)
        // does nothing.
        if (immersive) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void setImmersive(boolean isImmersive) {
        this.immersive = isImmersive;
        applyImmersive(isImmersive);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                // Re-applies the same flags as applyImmersive(true), so returning to the activity
                // hides the bars again.
                if (immersive) {
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                break;
        }
    }
}
