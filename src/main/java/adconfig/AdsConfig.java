package adconfig;

import ads.model.Caption;

import java.util.List;

/**
 * An ad config given as a schedule of breaks (tag and offset each).
 */
public interface AdsConfig {
    List<Caption> getSchedule();

    /**
     * Builds a VAST config from the breaks.
     */
    class Builder {
        public final VastAdConfig.VastAdConfigBuilder builder = new VastAdConfig.VastAdConfigBuilder();

        public Builder schedule(List<Caption> schedule) {
            builder.setSchedule(schedule);
            return this;
        }

        public VastAdConfig build() {
            return builder.build();
        }
    }
}
