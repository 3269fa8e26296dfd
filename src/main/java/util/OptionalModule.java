package util;

/**
 * The optional native modules whose page plugins are loaded only when the module's class is in
 * the app. available caches a found class.
 */
public enum OptionalModule {
    IMA("com.google.ads.interactivemedia.v3.api.ImaSdkFactory"),
    CHROMECAST("com.google.android.gms.cast.framework.CastContext");

    public final String className;
    /**
     * Starts false. It is mutable and shared by every user of the constant.
     */
    public boolean available;

    OptionalModule(String className) {
        this.className = className;
    }
}
