package drm;

/**
 * The DRM settings of a playlist item: the licence server it asks for keys.
 */
public class DrmConfig {
    /**
     * Stored as given; null or malformed URLs are not rejected here.
     */
    public final String licenseUrl;

    public DrmConfig(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }
}
