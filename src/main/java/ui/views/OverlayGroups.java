package ui.views;

import java.util.Collection;
import java.util.EnumSet;

import controls.OverlayType;

/**
 * Groups of overlays that the controls treat alike: skipOnUpdate holds those that a new config
 * does not attach again (none here).
 */
public final class OverlayGroups {
    /**
     * The EnumSet iterates in the enum's declaration order, whatever order overlays are added in.
     */
    public static final Collection<OverlayType> skipOnUpdate = EnumSet.noneOf(OverlayType.class);
}
