package media;

/**
 * The related media of a player config: the feed URL and what happens when an item completes
 * ("autoplay" plays the next related item).
 */
public class MediaSource {
    public final String url;
    public final String type;

    public MediaSource(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
