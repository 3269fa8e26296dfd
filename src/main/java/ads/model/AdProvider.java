/*
 * Names the ad providers, each with a label, and resolves loose provider text to one of them.
 */
package ads.model;

import java.util.Locale;

public enum AdProvider {

    VAST("VAST"),  // Video Ad Serving Template
    IMA("GOOGIMA_SDKS"),  //Google Interactive Media Ads
    IMA_DAI("IMA_DAI"); // Google Interactive Media Ads Dynamic Ad Insertion
    public final String label;

    AdProvider(String label) {
        this.label = label;
    }

    /**
     * Uppercases the input and returns the first constant, in declaration order, whose label or
     * name contains it: "ima" matches IMA through "GOOGIMA_SDKS" before IMA_DAI is tried, and
     * "dai" gives IMA_DAI. The first loop only tests for a match and the second repeats the test
     * to return it; with no match, valueOf throws IllegalArgumentException.
     */
    public static AdProvider parse(String input) {
        Locale usLocale = Locale.US;
        boolean isFound = false;
        AdProvider[] adProviders = values();
        int count = adProviders.length;

        int index;
        AdProvider adProvider;
        for(index = 0; index < count; ++index) {
            adProvider = adProviders[index];
            if (adProvider.label.contains(input.toUpperCase(usLocale)) || adProvider.name().contains(input.toUpperCase(usLocale))) {
                isFound = true;
                break;
            }
        }

        if (isFound) {
            adProviders = values();
            count = adProviders.length;

            for(index = 0; index < count; ++index) {
                adProvider = adProviders[index];
                if (adProvider.label.contains(input.toUpperCase(usLocale)) || adProvider.name().contains(input.toUpperCase(usLocale))) {
                    return adProvider;
                }
            }
        }

        return valueOf(input.toUpperCase(Locale.US));
    }

    /**
     * Prints the lowercased label, so IMA shows as "googima_sdks".
     */
    public final String toString() {
        return label.toLowerCase(Locale.US);
    }
}
