package config;

/**
 * What the page loader is handed for the player's settings; it reads none of them.
 */
public interface ConfigProvider {
}
