package settings;

/**
 * The settings that the DAI bridge is handed; it reads none of them.
 */
public final class SettingsProvider {
}
