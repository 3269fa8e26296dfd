package app.playback;

import player.PlayerState;
import player.VideoPlayer;

import ui.visibility.PlayerConfig;

/**
 * The player that the providers serve: it names their events and tells whether playback may start
 * on its own.
 */
public interface PlayerController extends VideoPlayer {
	/**
	 * Whether playback may start without a user action.
	 */
	boolean isAutoPlay();

	boolean isPipSupported();

	PlayerConfig getConfig();

	PlayerState getState();
}
