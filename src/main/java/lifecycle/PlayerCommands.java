/*
 * Registration of listeners by event kind, and picture in picture control of the public player.
 * Registration and picture in picture requests report their outcome as a boolean, and every
 * callback is an EventCallback and therefore a Trackable.
 */
package lifecycle;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Rational;

import events.EventCallback;
import events.EventType;

import host.PipListener;

/**
 * The public player's listeners and picture in picture.
 */
public interface PlayerCommands {
    boolean addListener(EventType type, EventCallback callback);

    /**
     * The varargs form registers one callback for several kinds in a single call, and
     * removeListeners undoes it the same way.
     */
    boolean addListeners(EventCallback cb, EventType... types);

    boolean removeListeners(EventCallback cb, EventType... types);

    boolean requestPictureInPicture(Activity activity, PipListener callback);

    boolean requestExitPictureInPicture();

    void setPictureInPicture(boolean enabled);

    boolean isInPictureInPicture();

    void setPipAspectRatio(Rational ratio);

    void onPictureInPictureModeChanged(boolean isInPip, Configuration config);
}
