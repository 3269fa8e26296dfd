package plugins;

import controls.OverlayType;
import ui.visibility.PlayerConfig;
import views.ViewComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The view components, each under its overlay type, and the config they show. The view points
 * components at the controls manager's view models.
 */
public final class PluginRegistry {
    /**
     * The wildcard type lets the map be read, but no component can be put into it through this
     * field.
     */
    public Map<OverlayType, ? extends ViewComponent> components = new HashMap<>();
    public PlayerConfig config;

    /**
     * Only stores the config; the components are not refreshed here.
     */
    public void applyConfig(PlayerConfig config) {
        this.config = config;
    }
}
