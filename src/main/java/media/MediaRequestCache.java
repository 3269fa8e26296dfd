package media;

/**
 * The cache of media requests that the web bridge keeps for the player.
 */
public final class MediaRequestCache {
}
