package uistate;

/**
 * The kind of stream the control bar shows: live, live with a DVR window, on demand, or not yet
 * known.
 */
public enum StreamType {
    LIVE,
    DVR,
    VOD,
    /**
     * A check for LIVE alone does not match DVR streams.
     */
    UNKNOWN
}
