package utils;

/**
 * The playback settings that the web bridge keeps for the player.
 */
public final class PlaybackSettings {
}
