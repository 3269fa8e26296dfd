/*
 * Immutable event holding an AdPosition, an AdProvider, a URL and a title. The constructor takes
 * url before title and stores both Strings unchecked.
 */
package events;

import ads.model.AdPosition;
import ads.model.AdProvider;
import player.VideoPlayer;

public class CompanionTitle extends BaseEvent {

    public final AdPosition mediaFile;
    public final AdProvider companion;
    public final String url;
    public final String title;

    public CompanionTitle(VideoPlayer player, AdPosition mediaFile, AdProvider companion, String url, String title) {
        super(player);
        this.mediaFile = mediaFile;
        this.companion = companion;
        this.url = url;
        this.title = title;

    }
}
