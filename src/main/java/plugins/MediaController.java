package plugins;

import controls.OverlayType;

import views.ViewComponent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Shows the registered view components whose overlay type the config's UI groups hold.
 */
public final class MediaController {
    public final PluginRegistry registry;
    public final UiState uiState = new UiState();

    public MediaController(PluginRegistry registry) {
        this.registry = registry;
    }

    public void refresh() {
        for (Map.Entry<OverlayType, ViewComponent> entry : registry.components.entrySet())
            entry.getValue().setVisible(uiState.uiGroups.contains(entry.getKey()));
    }

    public static final class UiState {
        public Set<OverlayType> uiGroups = new HashSet<>();
    }
}
