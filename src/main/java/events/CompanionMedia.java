/*
 * Immutable event holding an AdPosition in mediaFile and an AdProvider in companion, with no
 * getters; both fields are read directly.
 */
package events;

import ads.model.AdPosition;
import ads.model.AdProvider;
import player.VideoPlayer;

public class CompanionMedia extends BaseEvent {

    public final AdPosition mediaFile;
    public final AdProvider companion;

    public CompanionMedia(VideoPlayer player, AdPosition mediaFile, AdProvider companion) {
        super(player);
        this.mediaFile = mediaFile;
        this.companion = companion;
    }
}
