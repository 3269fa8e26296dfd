package thumbnails;

/**
 * Represents a single cue in a webvtt thumbnails file.
 */
public final class ThumbnailCue {

    public Rect2 region; // null = whole image
    /**
     * Seconds from the cue timing line; both ends count as inside.
     */
    public double startTime, endTime;
    public String url;

    public ThumbnailCue(double startTime, double endTime, Rect2 region, String url) {
        this.region = region;
        this.startTime = startTime;
        this.endTime = endTime;
        this.url = url;
    }

}
