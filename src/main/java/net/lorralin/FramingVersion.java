/*
 * Names three SPDY header frame kinds and HTTP/2 headers.
 */
package net.lorralin;

public enum FramingVersion {
    SPDY_SYN_STREAM,
    SPDY_REPLY,
    SPDY_HEADERS,
    HTTP_20_HEADERS;

    private FramingVersion() {}
}
