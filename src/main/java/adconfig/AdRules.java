/*
 * Holds when ads play as an immutable value. AdRulesBuilder collects the four rules through
 * setters, and build() passes the builder to the constructor, which copies each field once.
 */
package adconfig;

/**
 * When ads play: the first item with ads, how often, the time between ads and what a seek does.
 */
public class AdRules {
    public final Integer startOn;
    public final Integer frequency;
    public final Integer timeBetweenAds;
    public final String startOnSeek;

    /**
     * Copies the builder's fields at this moment, so setter calls on the same builder after
     * build() do not reach this object; any rule left unset stays null.
     */
    public AdRules(AdRulesBuilder builder) {
        this.startOn = builder.startOn;
        this.frequency = builder.frequency;
        this.timeBetweenAds = builder.timeBetweenAds;
        this.startOnSeek = builder.startOnSeek;
    }

    public Integer getStartOn() {
        return startOn;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public Integer getTimeBetweenAds() {
        return timeBetweenAds;
    }

    public String getStartOnSeek() {
        return startOnSeek;
    }

    public static class AdRulesBuilder {
        public Integer startOn;
        public Integer frequency;
        public Integer timeBetweenAds;
        public String startOnSeek;

        public void setStartOn(Integer startOn) {
            this.startOn = startOn;
        }

        public void setFrequency(Integer frequency) {
            this.frequency = frequency;
        }

        public void setTimeBetweenAds(Integer timeBetweenAds) {
            this.timeBetweenAds = timeBetweenAds;
        }

        public void setStartOnSeek(String startOnSeek) {
            this.startOnSeek = startOnSeek;
        }

        /**
         * Each call creates a new AdRules, so one builder can yield several objects with different
         * values.
         */
        public AdRules build() {
            return new AdRules(this);
        }
    }
}
