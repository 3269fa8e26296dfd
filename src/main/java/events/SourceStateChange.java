/*
 * Immutable event pairing a PlayerState, source, with a PlaybackState. Only source has a getter;
 * state is read directly.
 */
package events;

import player.PlayerState;
import player.VideoPlayer;

public class SourceStateChange extends BaseEvent {

    public final PlayerState source;
    public final PlaybackState state;

    public PlayerState getSource() {
        return source;
    }

    public SourceStateChange(VideoPlayer player, PlayerState source, PlaybackState state) {
        super(player);
        this.source = source;
        this.state = state;
    }
}
