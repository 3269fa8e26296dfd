/*
 * Describes a frame by its URL, name and pixel width and height, stored as given with no checks on
 * the values.
 */
package events;

import player.VideoPlayer;

public class FrameEvent extends BaseEvent {


    public final String url;
    public final String name;
    public final int width;
    public final int height;

    public FrameEvent(VideoPlayer player, String url, String name, int width, int height) {
        super(player);
        this.url = url;
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
