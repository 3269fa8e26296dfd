/*
 * Event pairing an AdPosition in mediaFile with an AdProvider in companion. Only companion has a
 * getter; mediaFile is read directly.
 */
package events;

import ads.model.AdPosition;
import ads.model.AdProvider;
import player.VideoPlayer;

public class AdCreativeCompanion  extends BaseEvent {

    public final AdPosition mediaFile;
    public final AdProvider companion;

    public AdCreativeCompanion(VideoPlayer player, AdPosition mediaFile, AdProvider companion) {
        super(player);
        this.mediaFile = mediaFile;
        this.companion = companion;
    }

    public AdProvider getCompanion() {
        return companion;
    }
}
