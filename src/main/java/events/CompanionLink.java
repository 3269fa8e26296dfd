/*
 * Immutable event holding an AdProvider with a title and a URL. The constructor takes title before
 * url, and both are Strings, so a swap would still compile.
 */
package events;

import ads.model.AdProvider;
import player.VideoPlayer;

public class CompanionLink extends BaseEvent {

    public final AdProvider companion;
    public final String title;
    public final String url;

    public AdProvider getCompanion() {
        return companion;
    }

    public CompanionLink(VideoPlayer player, AdProvider companion, String title, String url) {
        super(player);
        this.companion = companion;
        this.title = title;
        this.url = url;
    }
}
