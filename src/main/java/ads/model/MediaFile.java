/*
 * Mutable record of one media file: url, width, height, mime type, resource kind and tracking
 * urls.
 */
package ads.model;

import java.util.List;

public class MediaFile {
    public String mimeType;
    public ResourceType resourceType;
    public List<String> trackingUrls;
    public String url;
    public int width, height;

    /**
     * Stores each argument as given, unchecked; the tracking list stays shared with the caller.
     */
    public MediaFile(String url, int width, int height, String mimeType, ResourceType resourceType, List<String> trackingUrls) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.resourceType = resourceType;
        this.trackingUrls = trackingUrls;
    }
}
