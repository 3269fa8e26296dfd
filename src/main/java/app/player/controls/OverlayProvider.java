package app.player.controls;

import controls.OverlayType;

/**
 * A control that names the overlay it stands for (the settings submenus).
 */
public interface OverlayProvider {
    OverlayType getOverlayType();
}
