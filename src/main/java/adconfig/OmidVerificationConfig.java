package adconfig;

import java.util.List;

/**
 * One OMID verification script of an ad: vendor, script URL, the URLs to call when it does not
 * run, and its parameters.
 */
public class OmidVerificationConfig {
    public final String vendor;
    public final String jsUrl;
    public final List<String> verificationNotExecutedUrls;
    public final String verificationParameters;

    /**
     * Stores each argument as given. Nothing is checked, so any may be null, and the list is
     * shared with the caller.
     */
    public OmidVerificationConfig(String vendor, String jsUrl, List<String> verificationNotExecutedUrls,
                                  String verificationParameters) {
        this.vendor = vendor;
        this.jsUrl = jsUrl;
        this.verificationNotExecutedUrls = verificationNotExecutedUrls;
        this.verificationParameters = verificationParameters;
    }
}
