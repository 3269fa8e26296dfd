package viewstate;

/**
 * Where the cast session stands, as the cast controls show it.
 */
public enum CastConnectionState {
    IN_PROGRESS,
    CONNECTED,
    DISCONNECTED
}
