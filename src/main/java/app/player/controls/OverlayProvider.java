package app.player.controls;

import androidx.lifecycle.LiveData;
import controls.OverlayType;

/**
 * A control that names the overlay it stands for (the settings submenus), and whether it has
 * something to choose.
 */
public interface OverlayProvider {
    OverlayType getOverlayType();

    /**
     * Whether the overlay has something to choose.
     */
    LiveData<Boolean> getEnabled();
}
