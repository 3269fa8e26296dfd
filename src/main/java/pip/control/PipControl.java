package pip.control;

import android.app.Activity;
import android.util.Rational;

import host.PipListener;

/**
  * PipControl is a public interface which implementors of pip can use
  * to enter picture in picture and configure it.
  * Picture in picture is only available from API 26 (Android O) on; below that
  * the methods report that it is not supported.
 */

public interface PipControl
{
    /**
     * Returns true only when the system accepted the request to enter picture in picture.
     */
    boolean enterPipMode();
    boolean isInPipMode();
    /**
     * Called by the host whenever the activity's picture in picture state changes, so controls can
     * be restored on exit.
     */
    void onPipModeChanged(final boolean isInPipMode);
    void setAutoEnter(final boolean autoEnter);
    void setAspectRatio(Rational aspectRatio);
	/**
	 * A null activity detaches and releases the registered receiver and listeners.
	 */
	void attachActivity(Activity activity, PipListener callback);

	boolean isPipSupported();

	/**
	 * Attaches the activity and enters picture in picture; nulls detach.
	 */
	default void updatePictureInPicture(Activity activity, PipListener callback) {
		attachActivity(activity, callback);
		if (activity != null)
			enterPipMode();
	}

	default void setPictureInPicture(boolean enabled) {
		setAutoEnter(enabled);
	}

	default boolean isInPictureInPicture() {
		return isInPipMode();
	}

	default void onPictureInPictureModeChanged(boolean isInPip) {
		onPipModeChanged(isInPip);
	}
}
