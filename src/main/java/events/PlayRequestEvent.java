/*
 * Describes a request to play a video quality, with whether selection is automatic or manual and
 * what triggered it. The class and its getters are final, and none of the three fields can be
 * reassigned after construction.
 */
package events;

import video.quality.VideoQuality;
import player.VideoPlayer;

public final class PlayRequestEvent extends BaseEvent {
    public final Mode mode;
    public final Source source;
    public final VideoQuality item;

    public PlayRequestEvent(VideoPlayer player, Mode mode, Source src, VideoQuality item) {
        super(player);
        this.mode = mode;
        source = src;
        this.item = item;
    }

    public final Mode getMode() {
        return mode;
    }

    public final VideoQuality getItem() {
        return item;
    }

    public final Source getSource() {
        return source;
    }

    public enum Mode {
        AUTO,
        MANUAL;

        /**
         * The empty enum constructors add nothing, so each constant behaves as a plain enum value.
         */
        Mode() {
        }
    }

    public enum Source {
        INITIAL,
        AUTO,
        API,
        UNKNOWN;

        Source() {
        }
    }

}
