/*
 * Player states whose toString gives the lowercase name, using Locale.US whatever the device
 * locale is.
 */
package app.webbridge;

import java.util.Locale;

public enum WebPlayerState {
    PLAYING,
    PAUSED,
    LOADING,
    BUFFERING,
	READY,
    COMPLETE;

    @Override
    public final String toString() {
        return super.toString().toLowerCase(Locale.US);
    }
}
