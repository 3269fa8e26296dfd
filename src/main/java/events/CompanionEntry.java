/*
 * Immutable event pairing an AdProvider with a media type, a title and a URL.
 */
package events;

import ads.model.AdProvider;
import player.VideoPlayer;

public class CompanionEntry extends BaseEvent {

    public final AdProvider companion;
    public final String url;
    public final String title;
    public final String mediaType;

    /**
     * Arguments arrive as mediaType, title, url, not in field order; all three are Strings, so a
     * swap still compiles.
     */
    public CompanionEntry(VideoPlayer player, AdProvider companion, String mediaType, String title, String url) {
        super(player);
        this.companion = companion;
        this.title = title;
        this.url = url;
        this.mediaType = mediaType;
    }
}
