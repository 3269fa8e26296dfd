/*
 * Wires a config parser from one new mapper or parser per settings section.
 */
package ads.factory;

import ads.json.AdJsonMapper;
import ads.json.AdsConfigJsonParser;
import ads.json.DaiSettingsJsonMapper;
import ads.json.RulesJsonParser;
import ads.json.SdkSettingsJsonMapper;

public final class AdFactory {
    /**
     * Every call builds a fresh object graph, so nothing is cached or shared between calls.
     */
    public static AdsConfigJsonParser createAdFactory() {
        return new AdsConfigJsonParser(new DaiSettingsJsonMapper(), new SdkSettingsJsonMapper(), new AdJsonMapper(), new RulesJsonParser());
    }
}
