/*
 * Ad configuration for IMA dynamic ad insertion, tagged with provider IMA_DAI. The constructor
 * copies the builder's two fields, which stay null if they were never assigned.
 */
package ima;

import adconfig.AdConfig;
import ads.model.AdProvider;

import mediasource.Analytics;

import sdkconfig.ImaSdkSettings2;

/**
 * IMA dynamic ad insertion: the stream's DAI settings and the SDK settings.
 */
public class ImaDaiConfig extends AdConfig {
    public final Analytics daiSettings;
    public final ImaSdkSettings2 sdkSettings;

    public ImaDaiConfig(ImaDaiConfigBuilder builder) {
        super(AdProvider.IMA_DAI);
        this.daiSettings = builder.daiSettings;
        this.sdkSettings = builder.sdkSettings;
    }

    /**
     * Fields are assigned directly with no setters or checks; each build call makes a new config
     * from the builder's values at that moment.
     */
    public static class ImaDaiConfigBuilder {
        public Analytics daiSettings;
        public ImaSdkSettings2 sdkSettings;

        public ImaDaiConfig build() {
            return new ImaDaiConfig(this);
        }
    }
}
