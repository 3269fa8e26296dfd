/*
 * Like SourceTarget, but target holds a PlayReason. It carries a PlayerState source plus that
 * reason, with a getter only for source.
 */
package events;

import player.PlayReason;
import player.PlayerState;
import player.VideoPlayer;

public class SourceTargetLink extends BaseEvent {

    public final PlayerState source;
    public final PlayReason target;

    public PlayerState getSource() {
        return source;
    }

    public SourceTargetLink(VideoPlayer player, PlayerState source, PlayReason target) {
        super(player);
        this.source = source;
        this.target = target;
    }
}
