package thumbnails;

/**
 * Rectangle int helper class.
 */
public final class Rect2 {

    /**
     * Pixel crop region within an image, read from "#xywh=x,y,w,h".
     */
    public int x, y, width, height;

}
