/*
 * Builds a VAST config whose ads come from a list of breaks, serving AdsConfig's schedule from its
 * own field.
 */
package adconfig;

import ads.model.Caption;

import java.util.List;

/**
 * VAST ads from a schedule of breaks.
 */
public class VastAdConfig extends VastConfig implements AdsConfig {
    public final List<Caption> schedule;

    public VastAdConfig(VastAdConfigBuilder builder) {
        // The superclass keeps this builder for the common settings, while the schedule on the
        // next line is read out once at construction.
        super(builder);
        this.schedule = builder.schedule;
    }

    @Override
    public List<Caption> getSchedule() {
        return schedule;
    }

    public static class VastAdConfigBuilder extends CommonSettings.CommonSettingsBuilder {
        public List<Caption> schedule;

        public void setSchedule(List<Caption> schedule) {
            this.schedule = schedule;
        }

        public VastAdConfig build() {
            return new VastAdConfig(this);
        }
    }
}
