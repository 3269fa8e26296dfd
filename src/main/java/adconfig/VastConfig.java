/*
 * Forms the base of the VAST configs. It fixes the provider to VAST through AdConfig and answers
 * every CommonSettings and AdMessages getter by reading the matching field of the builder it was
 * given.
 */
package adconfig;

import ads.model.AdProvider;

/**
 * A VAST config: the client is VAST and the common settings come from the builder.
 */
public abstract class VastConfig extends AdConfig implements CommonSettings {
    /**
     * The builder itself, not a copy. A setter called on it after the config is built changes what
     * these getters return, and a null builder makes every getter throw NullPointerException.
     */
    public final CommonSettings.CommonSettingsBuilder settings;

    public VastConfig(CommonSettings.CommonSettingsBuilder settings) {
        // The provider is always VAST, whatever the builder holds.
        super(AdProvider.VAST);
        this.settings = settings;
    }

    @Override
    public String getAdMessage() {
        return settings.adMessage;
    }

    @Override
    public String getSkipMessage() {
        return settings.skipMessage;
    }

    @Override
    public String getSkipText() {
        return settings.skipText;
    }

    @Override
    public Integer getSkipOffset() {
        return settings.skipOffset;
    }

    @Override
    public String getCueText() {
        return settings.cueText;
    }

    @Override
    public String getAdPodMessage() {
        return settings.adPodMessage;
    }

    @Override
    public Boolean getVpaidControls() {
        return settings.vpaidControls;
    }

    @Override
    public Integer getRequestTimeout() {
        return settings.requestTimeout;
    }

    @Override
    public Integer getCreativeTimeout() {
        return settings.creativeTimeout;
    }

    @Override
    public Boolean getConditionalAdOptOut() {
        return settings.conditionalAdOptOut;
    }

    @Override
    public AdRules getRules() {
        return settings.rules;
    }

    @Override
    public OmidSettings getOmidSettings() {
        return settings.omidSettings;
    }
}
