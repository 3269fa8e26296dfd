/*
 * Lets callers read the player's position, duration, state and modes, swap its media item and
 * reset it.
 */
package app.webbridge;

import player.PlayerState;

import ui.visibility.PlayerConfig;

public interface PlayerController {

	double getPosition();

	double getDuration();

	PlayerState getState();

	boolean isAutoPlay();

	boolean isFullscreen();

	boolean isBuffering();

	PlayerConfig getMediaItem();

	void setMediaItem(PlayerConfig config);

	void reset();
}
