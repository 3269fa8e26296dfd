/*
 * Immutable event linking a source and a target PlayerState with an id, a name, an AdItem kind and
 * an AdEventType. Only target has a getter.
 */
package events;

import player.PlayerState;
import player.VideoPlayer;

public class StyledSourcePair extends BaseEvent {

    public final String id;
    public final PlayerState source;
    public final PlayerState target;

    public final String name;
    public final AdItem kind;
    /**
     * Holds whatever constant the caller passes, UNKNOWN included; nothing here parses it.
     */
    public final AdEventType eventType;

    public PlayerState getTarget() {
        return target;
    }

    /**
     * Like SourcePair, but kind is an AdItem and an AdEventType is added.
     */
    public StyledSourcePair(VideoPlayer player, String id, PlayerState source, PlayerState target, String name, AdItem kind, AdEventType eventType) {
        super(player);
        this.id = id;
        this.source = source;
        this.target = target;
        this.name = name;
        this.kind = kind;
        this.eventType = eventType;
    }
}
