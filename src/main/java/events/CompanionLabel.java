/*
 * Immutable event holding an AdProvider with a title and a description. Title comes first in the
 * constructor, and both are Strings, so a swap compiles.
 */
package events;

import ads.model.AdProvider;
import player.VideoPlayer;

public class CompanionLabel extends BaseEvent {

    public final AdProvider companion;
    public final String title;
    public final String description;

    public CompanionLabel(VideoPlayer player, AdProvider companion, String title, String description) {
        super(player);
        this.companion = companion;
        this.title = title;
        this.description = description;
    }
}
