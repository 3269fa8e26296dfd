/*
 * Holds a fixed set of visibility flags for player UI components, built through the nested
 * UiConfigBuilder. A builder starts all hidden (no-argument constructor, Java's default false),
 * all shown (null config) or as a copy of an existing UiConfig. show and hide then change flags in
 * chained calls, and build copies them into a new UiConfig through the static read methods. The
 * settings menu is tied to its four submenus: hiding the menu hides them all, showing a submenu
 * shows the menu, and once all four are off, hide turns the menu off too.
 */
package ui.visibility;

import java.util.HashSet;
import java.util.Set;

import controls.OverlayType;

/**
 * Instances cannot change after construction; to alter a flag, copy a config into a
 * UiConfigBuilder, edit it and build a new one.
 */
public class UiConfig {

    // Final flags, each representing the visible state of a specific UI component.
    // These are set during object construction and cannot be modified afterward.
    public final boolean overlay;
    public final boolean controlBar;
    public final boolean centerControls;
    public final boolean nextUp;
    public final boolean sideSeek;
    public final boolean logoView;
    public final boolean error;
    public final boolean playlist;

    // Settings submenu flags — toggle individual submenu panels
    public final boolean qualitySubmenu;
    public final boolean captionsSubmenu;
    public final boolean playbackSubmenu;
    public final boolean audioTracksSubmenu;

    // High-level container flags — control whole groups of controls
    public final boolean settingsMenu;
    public final boolean playerControlsContainer;

    // Optional feature flags — for casting, chapters and ads
    public final boolean castingMenu;
    public final boolean chapters;
    public final boolean adsControls;

    // Collects every UI component whose flag is enabled
    public Set<OverlayType> getVisibleComponents() {
        // A new set is built on each call, so a caller may change it without affecting this
        // config; HashSet gives no iteration order. With only controlBar and chapters true, the
        // result holds CONTROLBAR and CHAPTERS.
        Set<OverlayType> visibleSet = new HashSet<>();
        if (overlay) visibleSet.add(OverlayType.OVERLAY);
        if (controlBar) visibleSet.add(OverlayType.CONTROLBAR);
        if (centerControls) visibleSet.add(OverlayType.CENTER_CONTROLS);
        if (nextUp) visibleSet.add(OverlayType.NEXT_UP);
        if (sideSeek) visibleSet.add(OverlayType.SIDE_SEEK);
        if (logoView) visibleSet.add(OverlayType.LOGO_VIEW);
        if (error) visibleSet.add(OverlayType.ERROR);
        if (playlist) visibleSet.add(OverlayType.PLAYLIST);
        // settingsMenu is reported on its own flag; a submenu can appear here without
        // SETTINGS_MENU if the builder fields were set directly.
        if (settingsMenu) visibleSet.add(OverlayType.SETTINGS_MENU);
        if (qualitySubmenu) visibleSet.add(OverlayType.SETTINGS_QUALITY_SUBMENU);
        if (captionsSubmenu) visibleSet.add(OverlayType.SETTINGS_CAPTIONS_SUBMENU);
        if (playbackSubmenu) visibleSet.add(OverlayType.SETTINGS_PLAYBACK_SUBMENU);
        if (audioTracksSubmenu) visibleSet.add(OverlayType.SETTINGS_AUDIOTRACKS_SUBMENU);
        if (playerControlsContainer) visibleSet.add(OverlayType.PLAYER_CONTROLS_CONTAINER);
        if (castingMenu) visibleSet.add(OverlayType.CASTING_MENU);
        if (chapters) visibleSet.add(OverlayType.CHAPTERS);
        if (adsControls) visibleSet.add(OverlayType.ADS_CONTROL);
        return visibleSet;
    }

    // Copies every flag from the builder
    public UiConfig(UiConfigBuilder builder) {
        // Reads the builder once; changes made to the builder after this constructor returns do
        // not reach this instance.
        this.overlay = UiConfigBuilder.readOverlay(builder);
        this.controlBar = UiConfigBuilder.readControlBar(builder);
        this.centerControls = UiConfigBuilder.readCenterControls(builder);
        this.nextUp = UiConfigBuilder.readNextUp(builder);
        this.sideSeek = UiConfigBuilder.readSideSeek(builder);
        this.logoView = UiConfigBuilder.readLogoView(builder);
        this.error = UiConfigBuilder.readError(builder);
        this.playlist = UiConfigBuilder.readPlaylist(builder);
        this.qualitySubmenu = UiConfigBuilder.readQualitySubmenu(builder);
        this.captionsSubmenu = UiConfigBuilder.readCaptionsSubmenu(builder);
        this.playbackSubmenu = UiConfigBuilder.readPlaybackSubmenu(builder);
        this.audioTracksSubmenu = UiConfigBuilder.readAudioTracksSubmenu(builder);
        this.settingsMenu = UiConfigBuilder.readSettingsMenu(builder);
        this.playerControlsContainer = UiConfigBuilder.readPlayerControlsContainer(builder);
        this.castingMenu = UiConfigBuilder.readCastingMenu(builder);
        this.chapters = UiConfigBuilder.readChapters(builder);
        this.adsControls = UiConfigBuilder.readAdsControls(builder);
    }

    // Static builder class using mutable internal state to create an UiConfig instance
    public static class UiConfigBuilder {

        /**
         * Public and mutable, so callers can also set them directly, which bypasses the
         * settings-menu coupling kept by show and hide.
         */
        public boolean overlay;
        public boolean controlBar;
        public boolean centerControls;
        public boolean nextUp;
        public boolean sideSeek;
        public boolean logoView;
        public boolean error;
        public boolean playlist;
        public boolean qualitySubmenu;
        public boolean captionsSubmenu;
        public boolean playbackSubmenu;
        public boolean audioTracksSubmenu;
        public boolean settingsMenu;
        public boolean playerControlsContainer;
        public boolean castingMenu;
        public boolean chapters;
        public boolean adsControls;

        /**
         * Initializes the builder with the current state from an existing UiConfig,
         * or enables all elements if no config is provided.
         *
         * @param uiConfig optional existing config to clone
         */
        public UiConfigBuilder(UiConfig uiConfig) {
            // A null argument means everything visible. Otherwise all 17 flags are copied as they
            // are, with no settings-menu rule applied, and later edits to the builder leave the
            // source config unchanged.
            if (uiConfig == null) {
                enableAll();
            } else {
                this.overlay = uiConfig.overlay;
                this.controlBar = uiConfig.controlBar;
                this.centerControls = uiConfig.centerControls;
                this.nextUp = uiConfig.nextUp;
                this.sideSeek = uiConfig.sideSeek;
                this.logoView = uiConfig.logoView;
                this.error = uiConfig.error;
                this.playlist = uiConfig.playlist;
                this.qualitySubmenu = uiConfig.qualitySubmenu;
                this.captionsSubmenu = uiConfig.captionsSubmenu;
                this.playbackSubmenu = uiConfig.playbackSubmenu;
                this.audioTracksSubmenu = uiConfig.audioTracksSubmenu;
                this.settingsMenu = uiConfig.settingsMenu;
                this.playerControlsContainer = uiConfig.playerControlsContainer;
                this.castingMenu = uiConfig.castingMenu;
                this.chapters = uiConfig.chapters;
                this.adsControls = uiConfig.adsControls;
            }
        }

        // Getter-style methods to access internal fields (used by outer class)
        public static boolean readOverlay(UiConfigBuilder builder) {
            // Static readers that take the builder as an argument; the UiConfig constructor calls
            // one per flag.
            return builder.overlay;
        }

        public static boolean readControlBar(UiConfigBuilder builder) {
            return builder.controlBar;
        }

        public static boolean readCenterControls(UiConfigBuilder builder) {
            return builder.centerControls;
        }

        public static boolean readNextUp(UiConfigBuilder builder) {
            return builder.nextUp;
        }

        public static boolean readSideSeek(UiConfigBuilder builder) {
            return builder.sideSeek;
        }

        public static boolean readLogoView(UiConfigBuilder builder) {
            return builder.logoView;
        }

        public static boolean readError(UiConfigBuilder builder) {
            return builder.error;
        }

        public static boolean readPlaylist(UiConfigBuilder builder) {
            return builder.playlist;
        }

        public static boolean readQualitySubmenu(UiConfigBuilder builder) {
            return builder.qualitySubmenu;
        }

        public static boolean readCaptionsSubmenu(UiConfigBuilder builder) {
            return builder.captionsSubmenu;
        }

        public static boolean readPlaybackSubmenu(UiConfigBuilder builder) {
            return builder.playbackSubmenu;
        }

        public static boolean readAudioTracksSubmenu(UiConfigBuilder builder) {
            return builder.audioTracksSubmenu;
        }

        public static boolean readSettingsMenu(UiConfigBuilder builder) {
            return builder.settingsMenu;
        }

        public static boolean readPlayerControlsContainer(UiConfigBuilder builder) {
            return builder.playerControlsContainer;
        }

        public static boolean readCastingMenu(UiConfigBuilder builder) {
            return builder.castingMenu;
        }

        public static boolean readChapters(UiConfigBuilder builder) {
            return builder.chapters;
        }

        public static boolean readAdsControls(UiConfigBuilder builder) {
            return builder.adsControls;
        }

        // Create the final UiConfig instance from the builder
        public UiConfig build() {
            // The builder stays usable after build, so it can be changed and built again for
            // another, independent UiConfig.
            return new UiConfig(this);
        }

        // Enable all UI components
        public UiConfigBuilder enableAll() {
            // Sets all 17 flags to true and returns this for chaining; the constructor calls it
            // when given a null config.
            this.overlay = true;
            this.controlBar = true;
            this.centerControls = true;
            this.nextUp = true;
            this.sideSeek = true;
            this.logoView = true;
            this.error = true;
            this.playlist = true;
            this.qualitySubmenu = true;
            this.captionsSubmenu = true;
            this.playbackSubmenu = true;
            this.audioTracksSubmenu = true;
            this.settingsMenu = true;
            this.playerControlsContainer = true;
            this.castingMenu = true;
            this.chapters = true;
            this.adsControls = true;
            return this;
        }

        // Disable a specific component from being visible
        public UiConfigBuilder hide(OverlayType overlayType) {
            // Switching on an enum, a null overlayType throws NullPointerException before any flag
            // changes. Each case clears only its own flag, except SETTINGS_MENU.
            switch (overlayType) {
                case OVERLAY:
                    this.overlay = false;
                    break;
                case CONTROLBAR:
                    this.controlBar = false;
                    break;
                case CENTER_CONTROLS:
                    this.centerControls = false;
                    break;
                case NEXT_UP:
                    this.nextUp = false;
                    break;
                case SIDE_SEEK:
                    this.sideSeek = false;
                    break;
                case LOGO_VIEW:
                    this.logoView = false;
                    break;
                case ERROR:
                    this.error = false;
                    break;
                // Hiding one submenu leaves settingsMenu on while another submenu is still on; the
                // check after the switch decides.
                case SETTINGS_QUALITY_SUBMENU:
                    this.qualitySubmenu = false;
                    break;
                case SETTINGS_CAPTIONS_SUBMENU:
                    this.captionsSubmenu = false;
                    break;
                case SETTINGS_PLAYBACK_SUBMENU:
                    this.playbackSubmenu = false;
                    break;
                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    this.audioTracksSubmenu = false;
                    break;
                case PLAYLIST:
                    this.playlist = false;
                    break;
                // Hiding the parent also hides every submenu, so a later show(SETTINGS_MENU) stays
                // false until a submenu is shown again.
                case SETTINGS_MENU:
                    this.settingsMenu = false;
                    this.audioTracksSubmenu = false;
                    this.playbackSubmenu = false;
                    this.captionsSubmenu = false;
                    this.qualitySubmenu = false;
                    break;
                case PLAYER_CONTROLS_CONTAINER:
                    this.playerControlsContainer = false;
                    break;
                case CASTING_MENU:
                    this.castingMenu = false;
                    break;
                case CHAPTERS:
                    this.chapters = false;
                    break;
                case ADS_CONTROL:
                    this.adsControls = false;
                    break;
            }
            // If all submenu entries are disabled, also disable parent settingsMenu
            if (!this.qualitySubmenu && !this.captionsSubmenu && !this.playbackSubmenu &&
                    !this.audioTracksSubmenu) {
                // This check runs after every hide, whatever the type. Example: captions is the
                // only submenu on; hide(SETTINGS_CAPTIONS_SUBMENU) clears it, all four are now
                // false, and settingsMenu becomes false as well.
                this.settingsMenu = false;
            }
            // Returns this so calls chain, as in new
            // UiConfigBuilder(null).hide(OverlayType.ADS_CONTROL).build().
            return this;
        }

        // Enable a specific component for visibility
        public UiConfigBuilder show(OverlayType overlayType) {
            // Unlike hide, show has no check after the switch; the coupling lives in the submenu
            // and SETTINGS_MENU cases.
            switch (overlayType) {
                case OVERLAY:
                    this.overlay = true;
                    break;
                case CONTROLBAR:
                    this.controlBar = true;
                    break;
                case CENTER_CONTROLS:
                    this.centerControls = true;
                    break;
                case NEXT_UP:
                    this.nextUp = true;
                    break;
                case SIDE_SEEK:
                    this.sideSeek = true;
                    break;
                case LOGO_VIEW:
                    this.logoView = true;
                    break;
                case ERROR:
                    this.error = true;
                    break;
                case PLAYLIST:
                    this.playlist = true;
                    break;
                case SETTINGS_QUALITY_SUBMENU:
                    // Showing any submenu also shows the settings menu, so through show a submenu
                    // is never turned on under a hidden parent.
                    this.settingsMenu = true;
                    this.qualitySubmenu = true;
                    break;
                case SETTINGS_CAPTIONS_SUBMENU:
                    this.settingsMenu = true;
                    this.captionsSubmenu = true;
                    break;
                case SETTINGS_PLAYBACK_SUBMENU:
                    this.settingsMenu = true;
                    this.playbackSubmenu = true;
                    break;
                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    this.settingsMenu = true;
                    this.audioTracksSubmenu = true;
                    break;
                // Example: on a builder from the no-argument constructor all submenus are false,
                // so show(SETTINGS_MENU) leaves settingsMenu false; after
                // show(SETTINGS_QUALITY_SUBMENU) it is already true.
                case SETTINGS_MENU:
                    // Enable parent menu only if any submenu is active
                    this.settingsMenu = this.qualitySubmenu || this.captionsSubmenu ||
                            this.playbackSubmenu || this.audioTracksSubmenu;
                    break;
                case PLAYER_CONTROLS_CONTAINER:
                    this.playerControlsContainer = true;
                    break;
                case CASTING_MENU:
                    this.castingMenu = true;
                    break;
                case CHAPTERS:
                    this.chapters = true;
                    break;
                case ADS_CONTROL:
                    this.adsControls = true;
                    break;
            }
            return this;
        }

        // Starts with every component hidden
        public UiConfigBuilder() {}
    }


    /**
     * Returns the same flag as getAdsControls.
     */
    public boolean isAdsEnabled() {
        return this.adsControls;
    }

    // The chapters overlay holds the thumbnails and the fullscreen button.
    public boolean isThumbnailsEnabled() {
        // Hiding CHAPTERS therefore also turns off thumbnails and fullscreen, since both methods
        // return this flag.
        return this.chapters;
    }

    public boolean isFullscreenAllowed() {
        // Reads the same chapters flag as isThumbnailsEnabled.
        return this.chapters;
    }

    // UiConfig getters
    public boolean getSideSeek() {
        // Plain getters, one per flag, each returning the value fixed at construction.
        return this.sideSeek;
    }

    public boolean getOverlay() {
        return this.overlay;
    }

    public boolean getControlBar() {
        return this.controlBar;
    }

    public boolean getCenterControls() {
        return this.centerControls;
    }

    public boolean getNextUp() {
        return this.nextUp;
    }

    public boolean getLogoView() {
        return this.logoView;
    }

    public boolean getError() {
        return this.error;
    }

    public boolean getPlaylist() {
        return this.playlist;
    }

    public boolean getQualitySubmenu() {
        return this.qualitySubmenu;
    }

    public boolean getCaptionsSubmenu() {
        return this.captionsSubmenu;
    }

    public boolean getPlaybackSubmenu() {
        return this.playbackSubmenu;
    }

    public boolean getAudioTracksSubmenu() {
        return this.audioTracksSubmenu;
    }

    public boolean getSettingsMenu() {
        return this.settingsMenu;
    }

    public boolean getPlayerControlsContainer() {
        return this.playerControlsContainer;
    }

    public boolean getCastingMenu() {
        return this.castingMenu;
    }

    public boolean getChapters() {
        return this.chapters;
    }

    public boolean getAdsControls() {
        return this.adsControls;
    }
}
