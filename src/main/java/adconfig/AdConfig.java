package adconfig;

import ads.model.AdProvider;

/**
 * The "advertising" block of a player config; the subtype tells the client and the ad source. An
 * IMA session of the page's ad plugin has one with no provider.
 */
public class AdConfig {
    public final AdProvider provider;

    /**
     * No provider: the form an IMA session of the page's ad plugin uses.
     */
    public AdConfig() {
        this(null);
    }

    public AdConfig(AdProvider provider) {
        this.provider = provider;
    }

    public AdProvider getProvider() {
        return provider;
    }
}
