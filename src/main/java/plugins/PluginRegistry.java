package plugins;

import controls.OverlayType;
import ui.visibility.PlayerConfig;
import views.ViewComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The view components, each under its overlay type, and the config they show.
 */
public final class PluginRegistry {
    public final Map<OverlayType, ViewComponent> components = new HashMap<>();
    public PlayerConfig config;

    public void applyConfig(PlayerConfig config) {
        this.config = config;
    }
}
