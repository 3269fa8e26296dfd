package media;

/**
 * The related media of a player config: the feed URL and what happens when an item completes
 * ("autoplay" plays the next related item; also "show" or "none"), and the seconds counted down
 * before the next related item plays.
 */
public class MediaSource {
    public final String url;
    public final String type;
    public final int countdownSeconds;

    public MediaSource(String url, String type) {
        // Without a countdown argument, the countdown is 0 seconds.
        this(url, type, 0);
    }

    /**
     * The type is stored as given; "autoplay", "show" and "none" are not checked here.
     */
    public MediaSource(String url, String type, int countdownSeconds) {
        this.url = url;
        this.type = type;
        this.countdownSeconds = countdownSeconds;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }
}
