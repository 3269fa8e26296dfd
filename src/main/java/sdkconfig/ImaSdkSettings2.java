package sdkconfig;

/**
 * The IMA SDK settings of an ad config, copied into the SDK's own settings when ads are requested.
 */
public class ImaSdkSettings2 {
    public String language;
    /**
     * Stays 0 until it is set, as Java initialises int fields to 0.
     */
    public int maxRedirects;
    public String playerType;
    public String playerVersion;
    public String ppid;
}
