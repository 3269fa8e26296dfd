package analytics;

import events.BaseEvent;

import player.VideoPlayer;

import range.SeekRange;

/**
 * The seekable range of the loaded item.
 */
public class AnalyticsPayload extends BaseEvent {
    public final SeekRange range;

    /**
     * The player goes to BaseEvent, and the range is kept as given.
     */
    public AnalyticsPayload(VideoPlayer player, SeekRange range) {
        super(player);
        this.range = range;
    }
}
