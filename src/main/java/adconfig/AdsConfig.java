package adconfig;

import ads.model.Caption;

import java.util.List;

/**
 * An ad config given as a schedule of breaks (tag and offset each).
 */
public interface AdsConfig {
    List<Caption> getSchedule();

    /**
     * Builds the IMA schedule config (the IMA bridge reads its breaks) from the breaks.
     */
    class Builder {
        public final ima.ImaScheduleConfig.ImaScheduleConfigBuilder builder = new ima.ImaScheduleConfig.ImaScheduleConfigBuilder();

        /**
         * Stores the list itself, not a copy. A null list is stored as given.
         */
        public Builder schedule(List<Caption> schedule) {
            builder.schedule = schedule;
            return this;
        }

        public ima.ImaScheduleConfig build() {
            return builder.build();
        }
    }
}
