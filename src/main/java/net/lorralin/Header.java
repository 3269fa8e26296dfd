package net.lorralin;

import okio.ByteString;

/**
 * One name/value pair of a header block.
 */
public final class Header {
    public final ByteString name;
    public final ByteString value;

    /**
     * ByteString is immutable, so a Header never changes after construction.
     */
    public Header(ByteString name, ByteString value) {
        this.name = name;
        this.value = value;
    }
}
