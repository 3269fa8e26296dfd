/*
 * Holds OMID support and the allowed vendor list as one value built through OmidSettingsBuilder.
 */
package adconfig;

import java.util.List;

/**
 * Whether OMID measurement runs, and for which vendors.
 */
public class OmidSettings {
    public final List<String> allowedOmidVendors;
    /**
     * A primitive, so a builder that never set it gives false rather than null.
     */
    public final boolean omidSupport;

    public OmidSettings(OmidSettingsBuilder builder) {
        // Keeps the builder's list reference, so later changes to that list still show here.
        this.allowedOmidVendors = builder.allowedOmidVendors;
        this.omidSupport = builder.omidSupport;
    }

    public static class OmidSettingsBuilder {
        public List<String> allowedOmidVendors;
        public boolean omidSupport;

        public void setAllowedOmidVendors(List<String> allowedOmidVendors) {
            this.allowedOmidVendors = allowedOmidVendors;
        }

        public void setOmidSupport(boolean omidSupport) {
            this.omidSupport = omidSupport;
        }

        public OmidSettings build() {
            return new OmidSettings(this);
        }
    }
}
