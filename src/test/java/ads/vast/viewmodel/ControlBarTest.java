/*
 * Checks the control bar, center controls and ad controls that a player view's controls manager
 * builds, driven by real playback of fixture media under Robolectric. setUp takes the bar and
 * center view models out of the manager's map by overlay type; setup passes a one-item playlist to
 * the page bridge and idles. Tests then play, pause, seek or dispatch ad events, advance the main
 * looper clock and read the view models' LiveData. Some tests reconfigure the UI with a UiConfig
 * that hides an overlay, or release the player, and check how the view models react.
 */
package ads.vast.viewmodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.jwplayer.pub.view.JWPlayerView;

import ads.model.AdPosition;
import ads.model.AdProvider;
import app.event.AdEvent2;
import app.player2.MediaPlayerImpl;
import bridge.ControlsBridge;
import controls.OverlayType;
import cues.Cue;
import events.AdCreativeCompanion;
import events.CompanionAsset;
import page.WebPlayerPage;
import player.PlayerState;
import ui.visibility.PlayerConfig;
import ui.visibility.UiConfig;
import uistate.StreamType;
import utils.ConfigSerializer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.EnumSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The control bar, the center controls and the ad controls as the view's controls manager builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class ControlBarTest {
    /**
     * Absolute file URL of the fixture media directory, resolved from the working directory.
     */
    static final String MEDIA = "file://" + new File("src/test/resources/media").getAbsolutePath();

    JWPlayerView view;
    PlayerViewModel bar;
    PlayerControlsViewModel center;

    @Before
    public void setUp() {
        view = new JWPlayerView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        bar = (PlayerViewModel) view.controlsManager.controllers.get(OverlayType.CONTROLBAR);
        center = (PlayerControlsViewModel) view.controlsManager.controllers.get(OverlayType.CENTER_CONTROLS);
    }

    static void idle(long ms) {
        // Runs main-looper tasks due within ms of simulated time, which is what moves playback and
        // delayed hides forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static PlayerConfig config(String file) throws Exception {
        // A one-item playlist titled Clip whose single source is the named file in the media
        // directory.
        return ConfigSerializer.parse("{\"playlist\":[{\"title\":\"Clip\",\"sources\":[{\"file\":\"" + MEDIA + "/"
                + file + "\"}]}]}");
    }

    void setup(String file) throws Exception {
        view.webPlayerBridge.setupPlayer(config(file));
        idle(0);
    }

    @Test
    public void adControlsFollowTheBreakAndPlaybackAndAClickReachesThePage() throws Exception {
        // Built by the test on the view's event hubs, so it reacts to the same dispatches as the
        // manager's own view models.
        AdInteractionPresenter ads = new AdInteractionPresenter(view.controlsEvents,
                new ControlsBridge(view.scriptRunner), view.playlistEvents, view.adEvents, view.playerEvents);
        setup("master.m3u8");
        view.adEvents.dispatch(AdEvent2.AD_BREAK_START, new CompanionAsset(null, AdPosition.PRE, AdProvider.IMA));
        idle(0);
        // Before playback starts the ad controls show but do not take clicks; 100 ms of playback
        // makes them clickable.
        assertEquals(Boolean.TRUE, ads.getAdControlsVisible().getValue());
        assertEquals(Boolean.FALSE, ads.adClickable.getValue());
        assertEquals(Boolean.FALSE, ads.getAdBreakActive().getValue());
        view.playerController.play();
        idle(100);
        assertEquals(Boolean.TRUE, ads.adClickable.getValue());
        view.adEvents.dispatch(AdEvent2.AD_BREAK_END, new AdCreativeCompanion(null, AdPosition.PRE, AdProvider.IMA));
        idle(0);
        assertEquals(Boolean.FALSE, ads.getAdControlsVisible().getValue());
        // The break end hides the ad controls and flips getAdBreakActive to TRUE.
        assertEquals(Boolean.TRUE, ads.getAdBreakActive().getValue());

        ads.displayClick();
        idle(0);
        assertEquals("playerInstance.trigger('displayClick', {});",
                shadowOf(view.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void theManagerBuildsAViewModelPerOverlayAndAttachesThemOnSetup() throws Exception {
        // One view model per OverlayType value, none missing and no extras.
        assertEquals(EnumSet.allOf(OverlayType.class), view.controlsManager.controllers.keySet());
        // The missing file makes playback fail, which must still activate every view model and
        // show the error overlay.
        setup("missing.m3u8");
        view.playerController.play();
        idle(100);
        for (BaseControlsViewModel viewModel : view.controlsManager.controllers.values())
            assertEquals(viewModel.toString(), Boolean.TRUE, viewModel.controlsActive.getValue());
        assertEquals(Boolean.TRUE, view.controlsManager.controllers.get(OverlayType.ERROR).getControlsVisible().getValue());
    }

    @Test
    public void controlBarShowsTheTimeAndCenterControlsThePlayState() throws Exception {
        setup("master.m3u8");
        view.playerController.play();
        idle(2000);
        assertEquals(StreamType.VOD, bar.getStreamType().getValue());
        // The 8 s clip reaches 2 s after 2 s of playback.
        assertEquals(8.0, bar.getDuration().getValue(), 0.1);
        assertEquals(2.0, bar.getPosition().getValue(), 0.2);
        assertEquals(Boolean.FALSE, center.playEnabled.getValue());
        assertEquals(Boolean.TRUE, center.pauseEnabled.getValue());
        view.playerController.pause();
        idle(1000);
        // Pausing at about 2 s keeps the position there through the next second, and play and
        // pause swap their enabled states.
        assertEquals(2.0, bar.getPosition().getValue(), 0.2);
        assertEquals(Boolean.TRUE, center.playEnabled.getValue());
        assertEquals(Boolean.FALSE, center.pauseEnabled.getValue());
    }

    @Test
    public void afterTheFirstFrameTheBarHoldsThePagesCuesInSeconds() throws Exception {
        setup("master.m3u8");
        // The first cue is a point at 50 %; the second spans 25 % to 75 %.
        view.webPlayerBridge.setCues(Arrays.asList(new Cue("50%", null, "Half", "chapter"), new Cue("25%", "75%", "Ad", "ads")));
        idle(0);
        // Before the first frame the duration is not known yet.
        assertEquals("0.0", bar.getPlaylistItems().getValue().get(0).getBegin());
        view.playerController.play();
        idle(500);
        // Once the duration is 8 s, 50 % becomes 4.0 and the second cue's 75 % end becomes 6.0.
        assertEquals("4.0", bar.getPlaylistItems().getValue().get(0).getBegin());
        assertEquals("Half", bar.getPlaylistItems().getValue().get(0).getText());
        assertEquals("6.0", bar.getPlaylistItems().getValue().get(1).getEnd());
    }

    @Test
    public void shownControlsHideAfterTheDelayWhilePlaying() throws Exception {
        setup("master.m3u8");
        view.playerController.play();
        idle(1000);
        bar.setPlaybackActive(true);
        // At 2.9 s after playback is marked active both overlays still show; by 3.0 s both are
        // hidden.
        idle(2900);
        assertEquals(Boolean.TRUE, bar.controlsVisible.getValue());
        assertEquals(Boolean.TRUE, center.getControlsVisible().getValue());
        idle(100);
        assertEquals(Boolean.FALSE, bar.controlsVisible.getValue());
        assertEquals(Boolean.FALSE, center.getControlsVisible().getValue());
    }

    @Test
    public void controlBarShowsTheBufferThatThePageReportsAsPlaybackGoes() throws Exception {
        setup("master.m3u8");
        idle(500);
        // Before play no buffer has been reported, so the level is still unset.
        assertNull(bar.getVolumeLevel().getValue());
        view.playerController.play();
        idle(500);
        // The buffered seconds (percent of the duration) are the bar's volume level; the stand-in holds the whole clip.
        assertEquals(Integer.valueOf(8), bar.getVolumeLevel().getValue());
        assertEquals(8.0, view.stateTracker.bufferPosition, 0.1);
    }

    @Test
    public void liveStreamWithAWindowShowsAsDvrWithItsRange() throws Exception {
        setup("live.m3u8");
        view.playerController.play();
        idle(2000);
        assertEquals(StreamType.DVR, bar.getStreamType().getValue());
        // DVR is reported for the windowed stream, and the bar does not mark it live.
        assertEquals(Boolean.FALSE, bar.getLive().getValue());
        // Six 60 s segments: the player starts three segments from the live edge.
        assertEquals(180, bar.getMediaItem().getValue().getEnd());
    }

    @Test
    public void tapsOnTheControlsReachTheProvider() throws Exception {
        setup("master.m3u8");
        MediaPlayerImpl provider = (MediaPlayerImpl) view.providers.get(0);
        // A tap on the center controls starts playback.
        center.notifyInteraction();
        idle(1000);
        assertEquals(PlayerState.PLAYING, view.stateTracker.state);
        bar.seekTo(5);
        idle(500);
        // The 5 s seek plus the 500 ms played after it gives about 5500 ms on the provider.
        assertEquals(5500, provider.getPositionMs(), 200);
        bar.destroyPlayer();
        idle(100);
        // destroyPlayer leaves the state PAUSED, not stopped or idle.
        assertEquals(PlayerState.PAUSED, view.stateTracker.state);
    }

    @Test
    public void theFullscreenButtonIsAllowedOnlyWithTheChaptersOverlayShown() throws Exception {
        setup("master.m3u8");
        assertEquals(Boolean.TRUE, bar.getFullscreenAllowed().getValue());
        // Hiding the chapters overlay and setting up again turns fullscreen off on the bar.
        UiConfig hidden = new UiConfig.UiConfigBuilder(null).hide(OverlayType.CHAPTERS).build();
        view.webPlayerBridge.setupPlayer(new PlayerConfig.PlayerConfigBuilder(config("master.m3u8"))
                .setUiConfig(hidden).build());
        idle(0);
        assertEquals(Boolean.FALSE, bar.getFullscreenAllowed().getValue());
    }

    @Test
    public void aUiConfigThatHidesTheCenterControlsKeepsThemHiddenWhileTheBarFollowsPlayback() throws Exception {
        UiConfig noCenter = new UiConfig.UiConfigBuilder(null).hide(OverlayType.CENTER_CONTROLS).build();
        // Loaded through the public player instead of the page bridge; the center controls stay
        // hidden while the bar's position still advances to about 1 s.
        view.player.loadMedia(new PlayerConfig.PlayerConfigBuilder(config("master.m3u8")).setUiConfig(noCenter).build());
        idle(0);
        view.playerController.play();
        idle(1000);
        assertEquals(Boolean.FALSE, center.getControlsVisible().getValue());
        assertEquals(1.0, bar.getPosition().getValue(), 0.2);
    }

    @Test
    public void aControlBarThatTheUiConfigHidesNoLongerFollowsTheSettingsMenu() throws Exception {
        setup("master.m3u8");
        UiConfig noBar = new UiConfig.UiConfigBuilder(null).hide(OverlayType.CONTROLBAR).build();
        view.webPlayerBridge.setupPlayer(new PlayerConfig.PlayerConfigBuilder(config("master.m3u8")).setUiConfig(noBar).build());
        idle(0);
        // With the bar hidden by the UiConfig, showing the settings menu no longer marks the bar
        // as playing.
        view.controlsManager.controllers.get(OverlayType.SETTINGS_MENU).setControlsVisible(true);
        idle(0);
        assertEquals(Boolean.FALSE, bar.getPlaying().getValue());
    }

    @Test
    public void releasingThePlayerReleasesEveryViewModel() throws Exception {
        setup("master.m3u8");
        // Kept from before the release, to check that it no longer follows the player afterwards.
        BaseControlsViewModel error = view.controlsManager.controllers.get(OverlayType.ERROR);
        view.player.release();
        view.webPlayerBridge.setupPlayer(config("missing.m3u8"));
        idle(0);
        view.playerController.play();
        idle(100);
        assertEquals(PlayerState.ERROR, view.stateTracker.state);
        // The new setup fails into ERROR, yet the released error view model stays hidden.
        assertEquals(Boolean.FALSE, error.getControlsVisible().getValue());
    }
}
