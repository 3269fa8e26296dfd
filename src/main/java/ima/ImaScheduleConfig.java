/*
 * Ad configuration for IMA with a schedule of breaks, tagged with provider IMA and exposing the
 * schedule through AdsConfig. The constructor copies the builder's fields once, so later builder
 * changes do not reach a built config, though the list itself is shared.
 */
package ima;

import adconfig.AdConfig;
import adconfig.AdsConfig;
import ads.model.AdProvider;
import ads.model.Caption;

import java.util.List;

import sdkconfig.ImaSdkSettings2;

/**
 * IMA ads from a schedule of breaks.
 */
public class ImaScheduleConfig extends AdConfig implements AdsConfig {
    public final List<Caption> schedule;
    public final ImaSdkSettings2 imaSdkSettings;

    public ImaScheduleConfig(ImaScheduleConfigBuilder builder) {
        super(AdProvider.IMA);
        this.schedule = builder.schedule;
        this.imaSdkSettings = builder.imaSdkSettings;
    }

    /**
     * Returns the list reference from the builder, or null if none was assigned.
     */
    @Override
    public List<Caption> getSchedule() {
        return schedule;
    }

    /**
     * The schedule has no setter and is assigned directly; build neither requires it nor checks
     * it.
     */
    public static class ImaScheduleConfigBuilder {
        public List<Caption> schedule;
        public ImaSdkSettings2 imaSdkSettings;

        public void setImaSdkSettings(ImaSdkSettings2 imaSdkSettings) {
            this.imaSdkSettings = imaSdkSettings;
        }

        public ImaScheduleConfig build() {
            return new ImaScheduleConfig(this);
        }
    }
}
