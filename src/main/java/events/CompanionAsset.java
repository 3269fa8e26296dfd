/*
 * Event holding an AdPosition in mediaFile and an AdProvider in companion, both final. Only
 * companion has a getter.
 */
package events;

import ads.model.AdPosition;
import ads.model.AdProvider;
import player.VideoPlayer;

public class CompanionAsset extends BaseEvent {

    public final AdPosition mediaFile;
    public final AdProvider companion;

    public CompanionAsset(VideoPlayer player, AdPosition mediaFile, AdProvider companion) {
        super(player);
        this.mediaFile = mediaFile;
        this.companion = companion;
    }

    public AdProvider getCompanion() {
        return companion;
    }
}
