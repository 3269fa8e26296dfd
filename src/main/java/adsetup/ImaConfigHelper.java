package adsetup;

import ui.visibility.PlayerConfig;

/**
 * The setup's adjustments for the native IMA plugin: its ad settings already travel in the config's
 * advertising block, which the setup JSON writes as they are, so the config is used unchanged.
 */
public final class ImaConfigHelper {

    /**
     * The same instance comes back, not a copy, so callers share it.
     */
    public static PlayerConfig apply(PlayerConfig config) {
        return config;
    }
}
