/*
 * Builds a VAST config for a single tag, copying the tag at construction while the common settings
 * are still read from the builder.
 */
package adconfig;

/**
 * VAST ads from one tag (a VAST or VMAP URL).
 */
public class VastTagConfig extends VastConfig {
    public final String tag;

    public VastTagConfig(VastTagConfigBuilder builder) {
        super(builder);
        this.tag = builder.tag;
    }

    public String getTag() {
        return tag;
    }

    public static class VastTagConfigBuilder extends CommonSettings.CommonSettingsBuilder {
        /**
         * Null until set; nothing here checks it.
         */
        public String tag;

        public void setTag(String tag) {
            this.tag = tag;
        }

        public VastTagConfig build() {
            return new VastTagConfig(this);
        }
    }
}
