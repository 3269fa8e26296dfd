/*
 * Immutable event recording a pair of player states with an id, a name and an InteractionType
 * kind. All fields are public and have no getters.
 */
package events;

import player.PlayerState;
import player.VideoPlayer;

public class SourcePair extends BaseEvent {

    public final String id;
    public final PlayerState source;
    public final PlayerState target;
    public final String name;

    public final InteractionType kind;

    /**
     * Source and target are both PlayerState.
     */
    public SourcePair(VideoPlayer player, String id, PlayerState source, PlayerState target, String name, InteractionType kind) {
        super(player);
        this.id = id;
        this.source = source;
        this.target = target;
        this.name = name;
        this.kind = kind;
    }
}
