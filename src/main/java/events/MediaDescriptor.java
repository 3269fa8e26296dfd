/*
 * Immutable event holding a URL, a MIME type string and int width and height, all stored as given
 * with no getters.
 */
package events;

import player.VideoPlayer;

public class MediaDescriptor extends BaseEvent {

    public final String url;
    public final String mimeType;
    public final int width;
    public final int height;

    public MediaDescriptor(VideoPlayer player, String url, String mimeType, int width, int height) {
        super(player);
        this.url = url;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }
}
