/*
 * Base class that stores the VideoPlayer passed to its constructor in the public final field
 * context.
 */
package events;

import player.VideoPlayer;

public class BaseEvent {
    public final VideoPlayer context;

    public VideoPlayer getContext() {
        return context;
    }

    public BaseEvent(VideoPlayer player) {
        this.context = player;
    }
}
