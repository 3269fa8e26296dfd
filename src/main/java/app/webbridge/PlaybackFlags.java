/*
 * Holds one mutable enabled flag, false until set.
 */
package app.webbridge;

public final class PlaybackFlags {
	public boolean enabled;
}
