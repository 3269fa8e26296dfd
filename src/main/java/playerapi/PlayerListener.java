package playerapi;

import app.player2.MediaPlayerImpl;

import errors.ErrorSink;

/**
 * The app's listener of a provider's player: told when an item loads and plays, and of every
 * error, the provider's and the player's event logger's.
 */
public interface PlayerListener extends MediaPlayerImpl.PlayerCallback, ErrorSink {
}
