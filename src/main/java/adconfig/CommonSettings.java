/*
 * Declares the settings every VAST config shares on top of the ad texts, with a builder that
 * extends the ad-text builder so one object gathers both sets of fields. VastConfig keeps that
 * builder and answers each getter from its fields, so the builder is the only storage for these
 * values.
 */
package adconfig;

/**
 * The settings shared by the VAST configs; null means "not set, use the page's default".
 */
public interface CommonSettings extends AdMessages {
    String getCueText();

    String getAdPodMessage();

    Boolean getVpaidControls();

    Integer getRequestTimeout();

    Integer getCreativeTimeout();

    Boolean getConditionalAdOptOut();

    AdRules getRules();

    OmidSettings getOmidSettings();

    /**
     * Its fields stay public and mutable; a config built from it reads them on each getter call
     * rather than copying them.
     */
    class CommonSettingsBuilder extends AdMessages.AdMessagesBuilder {
        public String cueText;
        public String adPodMessage;
        public Boolean vpaidControls;
        public Integer requestTimeout;
        public Integer creativeTimeout;
        public Boolean conditionalAdOptOut;
        /**
         * Holds an AdRules built separately; this builder does not create one itself.
         */
        public AdRules rules;
        public OmidSettings omidSettings;

        public void setCueText(String cueText) {
            this.cueText = cueText;
        }

        public void setAdPodMessage(String adPodMessage) {
            this.adPodMessage = adPodMessage;
        }

        public void setVpaidControls(Boolean vpaidControls) {
            this.vpaidControls = vpaidControls;
        }

        public void setRequestTimeout(Integer requestTimeout) {
            this.requestTimeout = requestTimeout;
        }

        public void setCreativeTimeout(Integer creativeTimeout) {
            this.creativeTimeout = creativeTimeout;
        }

        public void setConditionalAdOptOut(Boolean conditionalAdOptOut) {
            this.conditionalAdOptOut = conditionalAdOptOut;
        }

        public void setRules(AdRules rules) {
            this.rules = rules;
        }

        public void setOmidSettings(OmidSettings omidSettings) {
            this.omidSettings = omidSettings;
        }
    }
}
