/*
 * Converts parsed settings into IMA SDK settings, and returns null for null input so the caller
 * can fall back to defaults. Auto-play of ad breaks is always switched on, and language,
 * redirects, player type, player version and PPID are copied as given.
 */
package ads2;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import sdkconfig.ImaSdkSettings2;

public final class ImaSettingsFactory {

    public static ImaSdkSettings createSettings(ImaSdkFactory factory, ImaSdkSettings2 config) {
        if (config == null) {
            return null;
        }
        ImaSdkSettings settings = factory.createImaSdkSettings();
        settings.setAutoPlayAdBreaks(true);
        settings.setLanguage(config.language);
        settings.setMaxRedirects(config.maxRedirects);
        settings.setPlayerType(config.playerType);
        settings.setPlayerVersion(config.playerVersion);
        settings.setPpid(config.ppid);
        return settings;
    }
}
