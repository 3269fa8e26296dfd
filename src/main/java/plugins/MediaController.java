package plugins;

import controls.OverlayType;

import views.ViewComponent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Hides the registered view components whose overlay type the config's UI groups do not hold; the
 * others show as their own state says.
 */
public final class MediaController {
    public final PluginRegistry registry;
    public final UiState uiState = new UiState();

    public MediaController(PluginRegistry registry) {
        this.registry = registry;
    }

    public void refresh() {
        // This only hides. A type that is back in uiGroups is not shown again here; its component
        // keeps its own state.
        for (Map.Entry<OverlayType, ? extends ViewComponent> entry : registry.components.entrySet())
            if (!uiState.uiGroups.contains(entry.getKey()))
                entry.getValue().setControlsVisible(false);
    }

    public static final class UiState {
        /**
         * When this set is empty, as it is by default, refresh hides every registered component.
         */
        public Set<OverlayType> uiGroups = new HashSet<>();
    }
}
