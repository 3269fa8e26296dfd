/*
 * Immutable event pairing a PlayerState source with a PauseReason stored in target. Only source
 * has a getter.
 */
package events;

import player.PauseReason;
import player.PlayerState;
import player.VideoPlayer;

public class SourceTarget extends BaseEvent {

    public final PlayerState source;
    public final PauseReason target;

    public PlayerState getSource() {
        return source;
    }

    public SourceTarget(VideoPlayer player, PlayerState source, PauseReason target) {
        super(player);
        this.source = source;
        this.target = target;
    }
}
