package player;

/**
 * The player's state; the page reports it in lower case ("oldstate").
 */
public enum PlayerState {
    /**
     * Once upper-cased, the page's state strings must match these constant names.
     */
    IDLE, LOADING, BUFFERING, PLAYING, PAUSED, COMPLETE, ERROR
}
