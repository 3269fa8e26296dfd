package net.lorralin;

/**
 * The error codes that RST_STREAM and GOAWAY frames carry, in HTTP/2 order (code 0 first).
 */
public enum ErrorCode {
    /**
     * Ordinals match the HTTP/2 codes, for example CANCEL is 8. Reordering or inserting constants
     * breaks that mapping.
     */
    NO_ERROR,
    PROTOCOL_ERROR,
    INTERNAL_ERROR,
    FLOW_CONTROL_ERROR,
    SETTINGS_TIMEOUT,
    STREAM_CLOSED,
    FRAME_SIZE_ERROR,
    REFUSED_STREAM,
    CANCEL,
    COMPRESSION_ERROR,
    CONNECT_ERROR,
    ENHANCE_YOUR_CALM,
    INADEQUATE_SECURITY,
    HTTP_1_1_REQUIRED
}
