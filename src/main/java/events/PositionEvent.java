package events;

import player.VideoPlayer;

/**
 * Positional event with one of the times
 */
public class PositionEvent extends BaseEvent{

    public final double position;

    /**
     * Any double is accepted, including negative and NaN.
     */
    public PositionEvent(VideoPlayer player, double pos) {
        super(player);
        position = pos;
    }

    public double getPosition() {
        return position;
    }
}
