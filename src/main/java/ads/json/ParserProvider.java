package ads.json;

/**
 * Hands out the playlist-item parser; it keeps no state, so one instance serves all callers.
 */
public final class ParserProvider {
    /**
     * One shared instance. getParser() and get() return the same object.
     */
    public static final PlaylistItemParser PARSER = new PlaylistItemParser();

    public static PlaylistItemParser getParser() {
        return PARSER;
    }

    public static PlaylistItemParser get() {
        return PARSER;
    }
}
