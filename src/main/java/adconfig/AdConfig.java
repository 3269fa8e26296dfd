package adconfig;

import ads.model.AdProvider;

/**
 * The "advertising" block of a player config; the subtype tells the client and the ad source.
 */
public abstract class AdConfig {
    public final AdProvider provider;

    public AdConfig(AdProvider provider) {
        this.provider = provider;
    }

    public AdProvider getProvider() {
        return provider;
    }
}
