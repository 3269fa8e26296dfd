/*
 * Builds and keeps a map from each OverlayType to the view model that drives that part of the
 * player UI, and later shows, attaches or detaches those view models as configs and playback state
 * change. The constructor stores its collaborators and then builds the map on the main thread,
 * either at once or by posting to the handler. buildControllers creates the view models in
 * dependency order and passes some of them into others. The callback objects it hands out look up
 * their targets in the map each time they are called. updateAll applies a PlayerConfig to every
 * entry, and refreshControls re-shows the menus from the shared ControlsState.
 */
package app.player.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.player3.AdClickthroughHandler;
import app.player3.AudioTrackController;
import app.player3.PlayerBridgeHolder;
import app.player3.PlayerController;
import app.player3.QualityController;
import app.player3.SubtitlesTrackController;
import app.related.RelatedController;
import app.webbridge.PlaybackFlags;
import app.webbridge.WebPlayerBridge;
import ads.vast.viewmodel.AdBreakPresenter;
import ads.vast.viewmodel.AdInteractionPresenter;
import ads.vast.viewmodel.AutoHideViewModel;
import ads.vast.viewmodel.AutoplayController;
import ads.vast.viewmodel.AudioTrackMenu;
import ads.vast.viewmodel.BasePlaybackMenu;
import ads.vast.viewmodel.BaseControlsViewModel;
import ads.vast.viewmodel.CaptionsSubmenuViewModel;
import ads.vast.viewmodel.CastViewModel;
import ads.vast.viewmodel.ErrorPresenter;
import ads.vast.viewmodel.NextUpPresenter;
import ads.vast.viewmodel.OverlayViewModel;
import ads.vast.viewmodel.PlaybackRateMenu;
import ads.vast.viewmodel.PlaybackStatePresenter;
import ads.vast.viewmodel.PlayerControlsViewModel;
import ads.vast.viewmodel.PlayerViewModel;
import ads.vast.viewmodel.PlaylistThumbnailViewModel;
import ads.vast.viewmodel.QualitySubmenuViewModel;
import ads.vast.viewmodel.VastAdViewModel;
import eventdispatch.CaptionProvider;
import observable.MutableValue;
import playback.exo.PositionListener;
import player.chapters.ChapterController;
import player.events.EventBundle;
import thumbnails.ThumbnailPlugin;
import bridge.ControlsBridge;
import ui.visibility.PlayerConfig;
import player.VideoPlayer;
import controls.OverlayType;
import player.PlayerState;
import ui.views.OverlayGroups;
import repository.ConfigRepository;
import ads.settings.AdsSettings;
import chapters.ChapterControls;
import viewstate.CastConnectionState;
import host.PlayerHost;
import timeline.TimeRange;

/**
 * Constructs the hierarchy of ViewModels that control the video player's UI.
 */
public final class ControlsManager {

    /**
     * The constructor stores these collaborators, and buildControllers reads them, so every one
     * must be set before the map is built.
     */
    public final PlayerHost player;
    public final ControlsBridge controlsBridge;
    public final SubtitlesTrackController subtitlesTrackController;
    public final RelatedController relatedController;
    public PlayerBridgeHolder adScripts;
    public AdClickthroughHandler clickthroughHandler;
    public final AudioTrackController audioTrackController;
    public final QualityController qualityController;
    public final PlaybackFlags playbackFlags;
    public final PlayerController playerController;
    public WebPlayerBridge model;
    public ControlsState controlsState;
    public ControlsHost callbacks;
    public EventBundle primaryComponents;
    public EventBundle secondaryComponents;
    public PositionListener positionListener;
    public ThumbnailPlugin thumbnailPlugin;
    public CaptionProvider captionProvider;
    public ChapterController chapterController;
    /**
     * Holds one view model per OverlayType, filled by buildControllers. When the constructor runs
     * off the main thread, the map stays empty until the posted build runs, so a lookup made right
     * after construction can return null.
     */
    public HashMap<OverlayType, BaseControlsViewModel> controllers = new HashMap<>();
    public Handler handler;
    public MediaRouter mediaRouter;
    public SessionManager sessionManager;
    /**
     * buildControllers appends the control bar view model to this list, and each call appends one
     * more.
     */
    public List<VideoPlayer.PlayerAware> menuItems;

    /**
     * The constructor assigns every field first because buildControllers, which may run at once,
     * reads them.
     */
    public ControlsManager(PlayerHost player, ControlsState controlsState, EventBundle primaryComponents,
                           EventBundle secondaryComponents, WebPlayerBridge model, PlayerController playerController, Handler handler,
                           ControlsHost callbacks, ArrayList<VideoPlayer.PlayerAware> menuItems,
                           ThumbnailPlugin thumbnailPlugin, MediaRouter mediaRouter, SessionManager sessionManager, CaptionProvider captionProvider,
                           ChapterController chapterController, PositionListener positionListener, QualityController qualityController,
                           AudioTrackController audioTrackController, ControlsBridge controlsBridge,
                           SubtitlesTrackController subtitlesTrackController, RelatedController relatedController,
                           PlayerBridgeHolder adScripts, AdClickthroughHandler clickthroughHandler, PlaybackFlags playbackFlags) {
        this.player = player;
        this.controlsState = controlsState;
        this.primaryComponents = primaryComponents;
        this.secondaryComponents = secondaryComponents;
        this.model = model;
        this.playerController = playerController;
        this.positionListener = positionListener;
        this.handler = handler;
        this.callbacks = callbacks;
        this.menuItems = menuItems;
        this.sessionManager = sessionManager;
        this.captionProvider = captionProvider;
        this.chapterController = chapterController;
        this.qualityController = qualityController;
        this.audioTrackController = audioTrackController;
        this.controlsBridge = controlsBridge;
        this.subtitlesTrackController = subtitlesTrackController;
        this.relatedController = relatedController;
        this.thumbnailPlugin = thumbnailPlugin;
        this.mediaRouter = mediaRouter;
        this.adScripts = adScripts;
        this.clickthroughHandler = clickthroughHandler;
        this.playbackFlags = playbackFlags;

        // View models are built only on the main looper. From any other thread the build is posted
        // to the handler, so it finishes after the constructor returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            buildControllers();
        } else {
            handler.post(this::buildControllers);
        }
    }

    /**
     * Used as the posted task in onMediaChanged, where it forwards the config to updateAll
     * unchanged.
     */
    private void applyUpdate(PlayerConfig config) {
        updateAll(config);
    }

    // Toggles the playlist and returns whether it is now visible.
    private boolean togglePlaylist() {
        // The cast assumes the PLAYLIST entry is an AutoplayController, which is what
        // buildControllers stores under that key.
        AutoplayController playlistController = (AutoplayController) controllers.get(OverlayType.PLAYLIST);
        if (playlistController != null) {
            Boolean isPlaylistVisible = playlistController.getControlsVisible().getValue();
            // A missing controller or an unset visibility value changes nothing, and the method
            // reports false.
            if (isPlaylistVisible != null) {
                boolean isVisible = !isPlaylistVisible;
                playlistController.setControlsVisible(isVisible);
                // For example, if the value was true, isVisible becomes false: the playlist is
                // hidden, stopPlayback("interaction") runs, and the method returns false. If the
                // value was false, the playlist is shown and playback starts.
                if (isVisible) {
                    playlistController.startPlayback("interaction", "interaction");
                } else {
                    playlistController.stopPlayback("interaction");
                }
                return isVisible;
            }
        }

        return false;
    }

    /**
     * Shows the playback menus again after the controls were hidden. It reads the current playback
     * state from controlsState and may ask the host to refresh.
     */
    public void refreshControls() {
        // A suppressed state skips everything, including the refresh request below.
        if (controlsState.suppressed) {
            return;
        }

        PlayerState ps = controlsState.playbackState.getValue();
        // A null state value matches none of the three states, so it counts as not valid.
        boolean hasValidState = ps == PlayerState.PLAYING
                || ps == PlayerState.PAUSED
                || ps == PlayerState.LOADING;
        for (OverlayType type : controllers.keySet()) {
            BaseControlsViewModel controller = controllers.get(type);
            // Only BasePlaybackMenu instances are shown. A PlayerViewModel is also skipped while
            // the state is not PLAYING, PAUSED or LOADING. Every other controller type is left as
            // it is.
            if (controller instanceof PlayerViewModel && !hasValidState
                    || !(controller instanceof BasePlaybackMenu)) {
                continue;
            }
            ((BasePlaybackMenu) controller).setControlsVisible(true);
        }

        // Only signal a refresh while playing.
        if (ps == PlayerState.PLAYING) {
            this.callbacks.requestRefresh();
        }
    }

    // Clears the pending flags and applies the config on the main thread.
    public void onMediaChanged(PlayerConfig config) {
        // Both pending flags are cleared on the calling thread at once, even when the config
        // itself is applied later through the handler.
        this.callbacks.refreshPending = false;
        this.callbacks.mediaPending = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateAll(config);
        } else {
            handler.post(() -> applyUpdate(config));
        }
    }

    /**
     * The creation order matters: adInteractionPresenter, the four submenus and settingsMenuView
     * are passed into view models built later, so each must exist before its consumer. Calling
     * this again replaces every map entry with a new instance.
     */
    public void buildControllers() {
        // A new repository is created on each build and is given only to the control bar view
        // model.
        ConfigRepository configRepository = new ConfigRepository();

        AdInteractionPresenter adInteractionPresenter = new AdInteractionPresenter(primaryComponents.playerEvents,
                controlsBridge, primaryComponents.eventSource, primaryComponents.filter, primaryComponents.controlEvents);
        // The same instance is registered here and also passed to the center controls and the
        // control bar below.
        controllers.put(OverlayType.PLAYER_CONTROLS_CONTAINER, adInteractionPresenter);

        NextUpPresenter nextUpView = new NextUpPresenter(primaryComponents.playerEvents,
                primaryComponents.eventSource, primaryComponents.seekEvents, primaryComponents.viewableEvents, primaryComponents.filter,
                model, positionListener, relatedController, playerController, primaryComponents.controlEvents);
        controllers.put(OverlayType.NEXT_UP, nextUpView);

        AutoHideViewModel sideSeekView = new AutoHideViewModel(playerController, callbacks, primaryComponents.playerEvents);
        controllers.put(OverlayType.SIDE_SEEK, sideSeekView);

        // The same ControlsHost instance is passed for both callback parameters.
        AdBreakPresenter adBreakPresenter = new AdBreakPresenter(controlsState, callbacks, callbacks,
                primaryComponents.playerEvents, primaryComponents.filter, model.playbackSession);
        controllers.put(OverlayType.LOGO_VIEW, adBreakPresenter);

        ErrorPresenter errorView = new ErrorPresenter(primaryComponents.errorEvents,
                primaryComponents.playerEvents, primaryComponents.controlEvents, primaryComponents.eventSource);
        controllers.put(OverlayType.ERROR, errorView);

        OverlayViewModel overlayView = new OverlayViewModel(model, primaryComponents.controlEvents,
                primaryComponents.eventSource, primaryComponents.errorEvents,
                primaryComponents.playerEvents, primaryComponents.filter,
                primaryComponents.fullscreenEvents, primaryComponents.adEvents);
        controllers.put(OverlayType.OVERLAY, overlayView);

        // Each method looks up CASTING_MENU in the map when it is called. That lets the center
        // controls get these callbacks before the cast view model is created further down.
        CastingCallbacks castingCallbacks = new CastingCallbacks() {
            @Override
            public LiveData<Boolean> getCastingVisible() {
                CastViewModel menu = (CastViewModel) controllers.get(OverlayType.CASTING_MENU);
                if (menu != null) {
                    return menu.getAvailable();
                }
                // Each fallback is a new object holding a default, so an observer of it never sees
                // values from a cast view model added later.
                return new MutableValue<>(false);
            }

            @Override
            public void onDisconnectClick() {
                CastViewModel menu = (CastViewModel) controllers.get(OverlayType.CASTING_MENU);
                if (menu != null) {
                    menu.disconnect();
                }
            }

            @Override
            public LiveData<String> getCastingDeviceName() {
                CastViewModel menu = (CastViewModel) controllers.get(OverlayType.CASTING_MENU);
                if (menu != null) {
                    return menu.getDeviceName();
                }
                return new MutableValue<>("");
            }

            @Override
            public LiveData<CastConnectionState> getCastingState() {
                CastViewModel menu = (CastViewModel) controllers.get(OverlayType.CASTING_MENU);
                if (menu != null) {
                    return menu.getConnectionState();
                }
                return new MutableValue<>(CastConnectionState.DISCONNECTED);
            }

            @Override
            public void onConnectClick() {
                // The lookup happens at once on the calling thread, and only the visibility change
                // is posted to the handler.
                final BaseControlsViewModel menu = controllers.get(OverlayType.CASTING_MENU);
                handler.post(() -> {
                    if (menu != null) {
                        menu.setControlsVisible(true);
                    }
                });
            }
        };

        // Receives castingCallbacks while CASTING_MENU is still absent. The callbacks resolve it
        // later, at call time.
        PlayerControlsViewModel playerControlsView = new PlayerControlsViewModel(controlsState, model,
                playerController, positionListener, primaryComponents.errorEvents, primaryComponents.playerEvents,
                primaryComponents.controlEvents, primaryComponents.eventSource, primaryComponents.seekEvents,
                primaryComponents.filter, primaryComponents.fullscreenEvents, primaryComponents.adEvents, callbacks, callbacks, adInteractionPresenter, model.playbackSession, castingCallbacks);
        controllers.put(OverlayType.CENTER_CONTROLS, playerControlsView);

        // Captions menu
        CaptionsSubmenuViewModel captionsSubmenuView = new CaptionsSubmenuViewModel(primaryComponents.captionSource,
                primaryComponents.eventSource, primaryComponents.playerEvents, callbacks, subtitlesTrackController);
        controllers.put(OverlayType.SETTINGS_CAPTIONS_SUBMENU, captionsSubmenuView);

        // Quality menu
        QualitySubmenuViewModel qualitySubmenuView = new QualitySubmenuViewModel(player, primaryComponents.qualityEvents,
                primaryComponents.eventSource, primaryComponents.playerEvents, callbacks, qualityController);
        controllers.put(OverlayType.SETTINGS_QUALITY_SUBMENU, qualitySubmenuView);

        // Audio tracks menu
        AudioTrackMenu autoTrackView = new AudioTrackMenu(primaryComponents.trackEvents, primaryComponents.eventSource,
                primaryComponents.playerEvents, callbacks, audioTrackController);
        controllers.put(OverlayType.SETTINGS_AUDIOTRACKS_SUBMENU, autoTrackView);

        // Playback rate menu
        PlaybackRateMenu playbackSubmenuView = new PlaybackRateMenu(model, playerController,
                primaryComponents.controlEvents, primaryComponents.eventSource,
                primaryComponents.seekEvents, primaryComponents.playerEvents, callbacks);
        controllers.put(OverlayType.SETTINGS_PLAYBACK_SUBMENU, playbackSubmenuView);

        //
        // Settings controller / root menu
        //
        SettingsMenuCallbacks settingsListener = new SettingsMenuCallbacks() {

            @Override
            public boolean isMenuOpen() {
                // A null visibility value is reported as closed.
                BaseControlsViewModel menu = controllers.get(OverlayType.SETTINGS_MENU);
                if (menu != null) {
                    Boolean isSettingsVisible = menu.getControlsVisible().getValue();
                    return (isSettingsVisible != null) ? isSettingsVisible : false;
                }
                return false;
            }

            @Override
            public void setMenuOpen(boolean isChecked) {
                final BaseControlsViewModel menu = controllers.get(OverlayType.SETTINGS_MENU);
                handler.post(() -> {
                    if (menu != null) {
                        menu.setControlsVisible(isChecked);
                    }
                });
            }

            @Override
            public void onPause() {
                // Opens the settings menu and selects the captions submenu, both inside the posted
                // task. onPlay below does the same but selects the playback submenu. The cast to
                // PlaybackStatePresenter matches the type registered under SETTINGS_MENU.
                final BaseControlsViewModel menu = controllers.get(OverlayType.SETTINGS_MENU);
                handler.post(() -> {
                    if (menu != null) {
                        menu.setControlsVisible(true);
                        ((PlaybackStatePresenter) menu).setCurrentItem(OverlayType.SETTINGS_CAPTIONS_SUBMENU);
                    }
                });
            }

            @Override
            public void onPlay() {
                final BaseControlsViewModel menu = controllers.get(OverlayType.SETTINGS_MENU);
                handler.post(() -> {
                    if (menu != null) {
                        menu.setControlsVisible(true);
                        ((PlaybackStatePresenter) menu).setCurrentItem(OverlayType.SETTINGS_PLAYBACK_SUBMENU);
                    }
                });
            }
        };

        // The root menu references the submenu controllers created above.
        List<ControlListener> settingsMenuControls = new ArrayList<>();
        // The root settings menu gets only the center controls as its listener.
        settingsMenuControls.add(playerControlsView);
        // The four submenu view models built above are passed in directly, so they must be created
        // before this line.
        PlaybackStatePresenter settingsMenuView = new PlaybackStatePresenter(primaryComponents.playerEvents,
                primaryComponents.eventSource, primaryComponents.fullscreenEvents,
                qualitySubmenuView, captionsSubmenuView, autoTrackView, playbackSubmenuView,
                handler, playerController, model.playbackSession, settingsMenuControls, callbacks);
        controllers.put(OverlayType.SETTINGS_MENU, settingsMenuView);

        // toggle is bound to togglePlaylist, so every call flips the playlist's visibility
        // and starts or stops its playback. It does not just read the current state.
        PlaylistToggle playlistToggle = ControlsManager.this::togglePlaylist;

        // Chapter container
        PlaylistThumbnailViewModel chaptersView = new PlaylistThumbnailViewModel(
                primaryComponents.playerEvents, primaryComponents.fullscreenEvents,
                chapterController, thumbnailPlugin, playerController);

        // Each method checks that CHAPTERS is in the map and casts the entry to ChapterControls
        // when called, so nothing is resolved while this object is built.
        ChaptersCallbacks chaptersListener = new ChaptersCallbacks() {
            @Override
            public void onChapterClick() {
                final ChapterControls menu = (ChapterControls) (controllers.containsKey(OverlayType.CHAPTERS)
                        ? controllers.get(OverlayType.CHAPTERS) : null);
                if (menu != null) {
                    menu.onChapterClick();
                }
            }

            @Override
            public LiveData<Boolean> getChapterVisible() {
                final ChapterControls chaptersView = (ChapterControls) (controllers.containsKey(OverlayType.CHAPTERS)
                        ? controllers.get(OverlayType.CHAPTERS) : null);
                if (chaptersView != null) {
                    return chaptersView.getChapterVisible();
                }
                return new MutableValue<>(false);
            }

            @Override
            public LiveData<String> getChapterTitle() {
                final ChapterControls chaptersView = (ChapterControls) (controllers.containsKey(OverlayType.CHAPTERS)
                        ? controllers.get(OverlayType.CHAPTERS) : null);
                if (chaptersView != null) {
                    return chaptersView.getChapterTitle();
                }
                return new MutableValue<>("");
            }

            @Override
            public LiveData<List<TimeRange>> getChapters() {
                final ChapterControls chaptersView = (ChapterControls) (controllers.containsKey(OverlayType.CHAPTERS)
                        ? controllers.get(OverlayType.CHAPTERS) : null);
                if (chaptersView != null) {
                    return chaptersView.getChapters();
                }
                // With no controller, this returns a MutableValue created with no value, unlike
                // the other fallbacks, which carry false or "".
                return new MutableValue<>();
            }
        };
        // Registered only after chaptersListener is created. This is fine because the listener
        // reads the map on each call.
        controllers.put(OverlayType.CHAPTERS, chaptersView);

        // Control bar container
        PlayerViewModel controlsView = new PlayerViewModel(handler, controlsState, model, playerController,
                positionListener, relatedController, primaryComponents.errorEvents, primaryComponents.controlEvents,
                primaryComponents.eventSource, primaryComponents.audioEvents, primaryComponents.fullscreenEvents,
                primaryComponents.seekEvents, primaryComponents.captionSource, primaryComponents.levelEvents,
                primaryComponents.playerEvents, controlsBridge, primaryComponents.filter, playlistToggle,
                settingsListener, settingsMenuView, callbacks, callbacks, thumbnailPlugin,
                    adInteractionPresenter, captionProvider, model.playbackSession, chaptersListener, subtitlesTrackController, configRepository);
        // Besides the map entry, the control bar is added to the menuItems list that the caller
        // passed in.
        menuItems.add(controlsView);
        controllers.put(OverlayType.CONTROLBAR, controlsView);

        // The playlist view model gets the control bar, center controls and next-up view models as
        // its children.
        List<ControlListener> containerChildren = new ArrayList<>();
        containerChildren.add(controlsView);
        containerChildren.add(playerControlsView);
        containerChildren.add(nextUpView);

        // This is the entry that togglePlaylist later reads and casts.
        AutoplayController playlistView = new AutoplayController(player, primaryComponents.playerEvents,
                primaryComponents.eventSource, primaryComponents.viewableEvents, primaryComponents.controlEvents,
                primaryComponents.fullscreenEvents, model, positionListener, model.playbackSession,
                containerChildren, relatedController, playerController);
        controllers.put(OverlayType.PLAYLIST, playlistView);

        //
        // Cast container
        //
        List<ControlListener> castContainerChildren = new ArrayList<>();
        // The cast view model gets the control bar and center controls, but not next-up.
        castContainerChildren.add(controlsView);
        castContainerChildren.add(playerControlsView);

        CastViewModel castMenu = new CastViewModel(primaryComponents.playerEvents,
                playerController, model.playbackSession, castContainerChildren,
                callbacks, mediaRouter, sessionManager, primaryComponents.controlEvents, playbackFlags);
        controllers.put(OverlayType.CASTING_MENU, castMenu);

        //
        // Ads control container
        //
        VastAdViewModel adsControlView = new VastAdViewModel(player,
                primaryComponents.playerEvents, primaryComponents.filter,
                primaryComponents.fullscreenEvents, primaryComponents.playerEvents, adScripts, clickthroughHandler,
                model, callbacks, new AdsSettings());
        // A new AdsSettings is created on each build. playerEvents is passed for two parameters.
        controllers.put(OverlayType.ADS_CONTROL, adsControlView);
    }

    /**
     * This walks OverlayType.values() in declaration order rather than map order, so attach calls
     * run in enum order. Types in OverlayGroups.skipOnUpdate and types with no controller are
     * skipped; a type that the config's UiConfig hides is not attached (an attached one stops
     * listening and hides), so it stays hidden.
     */
    public void updateAll(PlayerConfig config) {
        // values() is walked in declaration order, so attach and detach run in a fixed order
        // whatever order the HashMap uses.
        for (OverlayType type : OverlayType.values()) {
            if (OverlayGroups.skipOnUpdate.contains(type)) {
                continue;
            }
            final BaseControlsViewModel viewModel = controllers.get(type);
            // Any type listed in the config's visible components gets attach(config) on each call,
            // even if it is already attached.
            if (viewModel != null && config.getUiConfig().getVisibleComponents().contains(type)) {
                viewModel.attach(config);
            } else if (viewModel != null && viewModel.attached) {
                viewModel.detach();
                viewModel.setControlsVisible(false);
            }
        }
    }

    /**
     * The control bar calls these to open the settings menu, either on its root or directly on the
     * captions or playback submenu. setMenuOpen, onPlay and onPause change visibility
     * through the handler.
     */
    public interface SettingsMenuCallbacks {

        /**
         * In the implementation built in buildControllers, onPause opens the captions submenu and
         * onPlay opens the playback submenu.
         */
        void onPause();

        void onPlay();

        boolean isMenuOpen();

        void setMenuOpen(boolean checked);
    }

    /**
     * Lets the center controls read cast availability, device name and connection state, and send
     * connect or disconnect. The implementation in buildControllers returns a fresh default value
     * when no cast view model is registered.
     */
    public interface CastingCallbacks {
        LiveData<Boolean> getCastingVisible();

        LiveData<String> getCastingDeviceName();

        LiveData<CastConnectionState> getCastingState();

        void onDisconnectClick();

        void onConnectClick();
    }

    /**
     * Gives the control bar chapter data and clicks. The implementation in buildControllers
     * forwards each call to the ChapterControls stored under CHAPTERS, or returns an empty value
     * when none is stored.
     */
    public interface ChaptersCallbacks {
        LiveData<List<TimeRange>> getChapters();

        LiveData<Boolean> getChapterVisible();

        LiveData<String> getChapterTitle();

        void onChapterClick();
    }

    /**
     * Implemented by the togglePlaylist method reference, so each call changes playlist visibility
     * and playback, and returns the new visibility.
     */
    public interface PlaylistToggle {
        boolean toggle();
    }

}
