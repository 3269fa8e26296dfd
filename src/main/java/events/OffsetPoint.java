/*
 * Event carrying two doubles, position and offset, each stored once and exposed through its own
 * getter. Nothing relates or combines the two.
 */
package events;

import player.VideoPlayer;

public class OffsetPoint extends BaseEvent {

    public final double position;
    public final double offset;

    public double getOffset() {
        return offset;
    }

    public double getPosition() {
        return position;
    }

    /**
     * position comes before offset; both are unchecked doubles.
     */
    public OffsetPoint(VideoPlayer player, double position, double offset) {
        super(player);
        this.position = position;
        this.offset = offset;
    }
}
