package events;

import player.VideoPlayer;

public class OffsetPoint extends BaseEvent {

    public final double offsetX;
    public final double offsetY;

    public double getOffsetY() {
        return offsetY;
    }

    public double getOffsetX() {
        return offsetX;
    }

    /**
     * offsetX comes before offsetY; both are unchecked doubles.
     */
    public OffsetPoint(VideoPlayer player, double offsetX, double offsetY) {
        super(player);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
