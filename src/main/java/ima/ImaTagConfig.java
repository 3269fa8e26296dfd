/*
 * Ad configuration for IMA from a single ad tag, tagged with provider IMA like the schedule
 * variant. The builder's tag and SDK settings are copied at construction.
 */
package ima;

import adconfig.AdConfig;
import ads.model.AdProvider;

import sdkconfig.ImaSdkSettings2;

/**
 * IMA ads from one tag.
 */
public class ImaTagConfig extends AdConfig {
    public final String tag;
    public final ImaSdkSettings2 imaSdkSettings;

    public ImaTagConfig(ImaTagConfigBuilder builder) {
        super(AdProvider.IMA);
        this.tag = builder.tag;
        this.imaSdkSettings = builder.imaSdkSettings;
    }

    /**
     * Unset fields stay null in the built config, since build does not validate them.
     */
    public static class ImaTagConfigBuilder {
        public String tag;
        public ImaSdkSettings2 imaSdkSettings;

        public void setImaSdkSettings(ImaSdkSettings2 imaSdkSettings) {
            this.imaSdkSettings = imaSdkSettings;
        }

        public ImaTagConfig build() {
            return new ImaTagConfig(this);
        }
    }
}
