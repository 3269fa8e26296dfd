package events;

import player.PlayerState;
import player.VideoPlayer;

public class StyledSourcePair extends BaseEvent {

    public final String id;
    public final PlayerState source;
    public final PlayerState target;

    public final String name;
    public final AdItem kind;
    public final AdEventType eventType;

    public PlayerState getTarget() {
        return target;
    }

    /**
     * Like SourcePair, but kind is an AdItem and an AdEventType is added. name comes from tel and
     * kind from method.
     */
    public StyledSourcePair(VideoPlayer player, String id, PlayerState source, PlayerState target, String tel, AdItem method, AdEventType eventType) {
        super(player);
        this.id = id;
        this.source = source;
        this.target = target;
        this.name = tel;
        this.kind = method;
        this.eventType = eventType;
    }
}
