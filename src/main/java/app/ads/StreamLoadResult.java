package app.ads;

/**
 * What became of a DAI stream request: the URL to play (the stream, or the content's own URL
 * after a failure), whether the stream loaded, and its format code (see media.ContentTypes).
 */
public final class StreamLoadResult {
    public final String url;
    /**
     * The url is filled on failure too, so check success to tell whether the stream loaded.
     */
    public final boolean success;
    public final int format;

    public StreamLoadResult(String url, boolean success, int format) {
        this.url = url;
        this.success = success;
        this.format = format;
    }
}
