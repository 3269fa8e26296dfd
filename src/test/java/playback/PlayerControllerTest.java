/*
 * Drives the public PlayerController obtained from the player view inside a Robolectric activity,
 * with WebPlayerPage installed as the shadow of the view's web view. Each test loads a one- or
 * two-item playlist of the local master.m3u8 and issues commands such as play, seek, volume,
 * picture-in-picture and fullscreen. It then advances the main looper with idle and checks the
 * player's state, the view's state tracker and the events its listeners hear. Listeners are
 * lambdas typed by small interfaces, each pairing EventCallback with one listener interface.
 */
package playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.Rational;

import androidx.appcompat.app.AppCompatActivity;

import ads.vast.viewmodel.BaseControlsViewModel;
import ads.vast.viewmodel.PlayerControlsViewModel;
import ads.vast.viewmodel.VastAdViewModel;
import ads.vast.viewmodel.AdInteractionPresenter;
import app.listeners.AdTrackingListener;
import app.listeners.EmptyListener;
import app.listeners.FullscreenListener;
import app.listeners.IdleListener;
import app.listeners.ItemListEventListener;
import app.listeners.ItemEventListener;
import app.listeners.PlaybackCompletedListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.PlaybackSuppressedListener;
import app.listeners.PositionListener;
import app.listeners.SeekListener;
import app.listeners.SourceTargetListener;
import app.listeners.StallListener;
import app.listeners.StatusEventListener;
import app.listeners.VisualQualityListener;
import app.listeners.VolumeListener;
import app.player2.MediaPlayerImpl;
import app.player2.PlayerWebBinding;
import app.video.VideoSurfaceController;
import com.jwplayer.pub.view.JWPlayerView;
import controls.OverlayType;
import events.EventCallback;
import events.EventType;
import events.SourceTarget;
import events.SourceTargetLink;
import events.StatusEvent;
import events.ToggleEvent;
import host.PipListener;
import metadata.ExternalMetadata;
import page.WebPlayerPage;
import playback.exo.ExoPlaybackController;
import playback.exo.ExoPlayerAdapter;
import surface.TextureRenderView;
import player.PlayerState;
import ui.visibility.PlayerConfig;
import utils.ConfigSerializer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** The public player from a JWPlayerView, with the page stand-in playing the web player's part. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class PlayerControllerTest {
    static final String CONFIG = "{\"playlist\":[{\"title\":\"Clip\",\"sources\":[{\"file\":\"file://"
            + new File("src/test/resources/media/master.m3u8").getAbsolutePath() + "\"}]}]}";

    /**
     * Plays joins EventCallback with two listener interfaces and is used as an anonymous class.
     * The interfaces below each pair EventCallback with one listener and are written as lambdas,
     * so each must leave exactly one abstract method. Each is passed to addListener with the
     * EventType used in its test, for example Volumes with VOLUME.
     */
    interface Plays extends EventCallback, PlaybackSuppressedListener, SourceTargetListener {
    }

    interface Warnings extends EventCallback, StatusEventListener {
    }

    interface Fullscreens extends EventCallback, FullscreenListener {
    }

    interface Volumes extends EventCallback, VolumeListener {
    }

    interface FirstFrames extends EventCallback, PositionListener {
    }

    interface Metas extends EventCallback, ItemEventListener {
    }

    interface Qualities extends EventCallback, VisualQualityListener {
    }

    interface Items extends EventCallback, PlaybackResumedListener {
    }

    interface CuePoints extends EventCallback, ExternalMetadata {
    }

    interface PipOpens extends EventCallback, StallListener {
    }

    interface PipCloses extends EventCallback, PlaybackCompletedListener {
    }

    interface Seeks extends EventCallback, SeekListener {
    }

    interface Idles extends EventCallback, IdleListener {
    }

    interface Clicks extends EventCallback, EmptyListener {
    }

    interface Captions extends EventCallback, ItemListEventListener {
    }

    interface Cues extends EventCallback, AdTrackingListener {
    }

    ActivityController<AppCompatActivity> host;
    JWPlayerView view;
    WebPlayerPage page;
    PlayerController player;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the view gets a live
        // activity context.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        view = new JWPlayerView(host.get());
        // The page is reached through the view's web view, whose shadow class is installed by the
        // @Config above.
        page = Shadow.extract(view.webView);
        player = (PlayerController) view.getPlayer();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void load(String mediaId) throws Exception {
        // Copies the parsed config only to set the media id, then lets the posted load work run.
        player.loadMedia(new PlayerConfig.PlayerConfigBuilder(ConfigSerializer.parse(CONFIG)).mediaId(mediaId).build());
        idle(0);
    }

    @Test
    public void commandsReachTheProviderAndTheStateFollowsItsEvents() throws Exception {
        load("abcd1234");
        // An eight-character id is kept.
        assertEquals("abcd1234", player.getConfig().getMediaId());
        assertEquals("Clip", player.getPlaylistItem().getTitle());
        player.setAutoPlay(true);
        assertTrue(player.isAutoPlay());
        // Auto play is mirrored into the view's state tracker.
        assertTrue(view.stateTracker.isAutoPlay());

        player.play();
        idle(1000);
        assertEquals(PlayerState.PLAYING, player.getState());
        // Positions and durations here are in seconds: 1 s of looper time, and an 8 s clip.
        assertEquals(1, player.getPosition(), 0.3);
        assertEquals(8, player.getDuration(), 0.01);
        final List<Integer> volumes = new ArrayList<>();
        // The volume event reports the new level through getIndex, which is 40 here.
        player.addListener(EventType.VOLUME, (Volumes) event -> volumes.add(event.getIndex()));
        player.setVolume(40);
        idle(0);
        assertEquals(java.util.Collections.singletonList(40), volumes);
        assertEquals(40, view.stateTracker.volume);
        player.pause();
        idle(200);
        assertEquals(PlayerState.PAUSED, player.getState());
        final List<double[]> seeks = new ArrayList<>();
        player.addListener(EventType.SEEK, (Seeks) event -> seeks.add(new double[]{event.getPosition(), event.getOffset()}));
        player.seek(4.2);
        idle(200);
        assertEquals(4.2, player.getPosition(), 0.3);
        assertEquals(1, seeks.size());
        // The seek event gives the position before the seek, about 1 s, and the target offset 4.2.
        assertEquals(1, seeks.get(0)[0], 0.3);
        assertEquals(4.2, seeks.get(0)[1], 0.01);
        final List<String> idles = new ArrayList<>();
        player.addListener(EventType.IDLE, (Idles) event -> idles.add("idle"));
        player.stop();
        idle(0);
        // stop() leads to IDLE and to exactly one idle event.
        assertEquals(PlayerState.IDLE, player.getState());
        assertEquals(java.util.Collections.singletonList("idle"), idles);

        player.release();
        // After release the player ignores a new config, so the old media id stays.
        player.loadMedia(new PlayerConfig.PlayerConfigBuilder().build());
        assertEquals("abcd1234", player.getConfig().getMediaId());
    }

    @Test
    public void thePageReportsTheProvidersFramesMetadataQualityAndVolumeAndPlaysTheNextItem() throws Exception {
        // Cuts out the text between the playlist's first '[' and last ']', which is the single
        // item object, so it can be listed twice with the second copy titled Second.
        String item = CONFIG.substring(CONFIG.indexOf('[') + 1, CONFIG.lastIndexOf(']'));
        player.loadMedia(ConfigSerializer.parse("{\"playlist\":[" + item + "," + item.replace("Clip", "Second") + "]}"));
        final List<String> heard = new ArrayList<>();
        player.addListener(EventType.FIRST_FRAME, (FirstFrames) event -> heard.add("firstFrame"));
        player.addListener(EventType.META, (Metas) event -> heard.add("meta"));
        player.addListener(EventType.VISUAL_QUALITY, (Qualities) event -> heard.add("visualQuality"));
        player.addListener(EventType.PLAYLIST_ITEM, (Items) event -> heard.add("item " + event.getIndex()));
        idle(0);
        player.play();
        view.qualityController.setQuality(1);
        idle(0);
        // Robolectric gives the video view no texture; a device does once the view shows, and the first frame renders.
        MediaPlayerImpl provider = (MediaPlayerImpl) view.providers.get(0);
        ((TextureRenderView) ((VideoSurfaceController) ((ExoPlaybackController) provider.playerFactory).controller)
                .surfaceHolder).onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        idle(1000);
        assertTrue(heard.toString(), heard.containsAll(java.util.Arrays.asList("firstFrame", "meta", "visualQuality")));
        player.setVolume(60);
        idle(0);
        // setVolume takes a percentage, so the provider's adapter holds 60 as 0.6.
        assertEquals(0.6f, ((ExoPlayerAdapter) provider.playerControl).getVolume(), 0.001);
        heard.clear();
        // Eight more seconds carry playback past the end of the 8 s clip into the next item, which
        // is announced as index 1 before its first frame.
        idle(8000);
        assertEquals(java.util.Arrays.asList("item 1", "firstFrame"), heard);
        assertEquals("Second", player.getPlaylistItem().getTitle());
        assertEquals(PlayerState.PLAYING, player.getState());
    }

    @Test
    public void anExternalMetadataListenerHearsTheItemsCuePoint() throws Exception {
        final List<events.PlaylistItemEvent> heard = new ArrayList<>();
        player.addListener(EventType.EXTERNAL_METADATA, (CuePoints) heard::add);
        player.loadMedia(ConfigSerializer.parse(CONFIG.replace("\"sources\"",
                "\"externalMetadata\":[{\"id\":3,\"startTime\":1.5,\"endTime\":2.5}],\"sources\"")));
        idle(0);
        player.play();
        idle(1200);
        // By 1.2 s of playback the cue has not started; 0.8 s later it has, and it is heard
        // exactly once.
        assertTrue(heard.isEmpty());
        idle(800);
        assertEquals(1, heard.size());
        assertEquals(3, heard.get(0).item.getIndex());
    }

    @Test
    public void captionAndParsedCueListenersHearEachChangeOnce() throws Exception {
        final List<String> captions = new ArrayList<>();
        final List<String> cues = new ArrayList<>();
        player.addListener(EventType.CAPTION_TEXT,
                (Captions) e -> captions.add(e.items.isEmpty() ? "" : e.items.get(0).text.toString()));
        player.addListener(EventType.METADATA_CUE_PARSED, (Cues) e -> cues.add(e.tracker.getClass().getSimpleName()));
        // Appends a captions track to the item by replacing the closing }]}]} of CONFIG.
        player.loadMedia(ConfigSerializer.parse(CONFIG.replace("}]}]}", "}],\"tracks\":[{\"file\":\"file://"
                + new File("src/test/resources/media/captions.vtt").getAbsolutePath() + "\",\"kind\":\"captions\"}]}]}")));
        idle(0);
        player.play();
        idle(500);
        view.subtitlesTrackController.selectSubtitlesTrack(1);
        // The playlist's tags are parsed off the main thread; the first cue (at 0 s) is heard once they are.
        testserver.LocalServer.waitFor(() -> !cues.isEmpty());
        idle(3000);
        // The caption listener hears the cue text once, then one empty change when the caption
        // clears; the parsed-cue listener hears each tracker type once.
        assertEquals(java.util.Arrays.asList("Hello captions", ""), captions);
        assertEquals(java.util.Arrays.asList("TimedSegment", "Segment"), cues);
    }

    @Test
    public void aListenerHearsItsKindOnlyUntilRemoved() throws Exception {
        final List<Object> heard = new ArrayList<>();
        Plays plays = new Plays() {
            // A play arrives here as a SourceTargetLink, and the pause below adds nothing.
            public void onPlaybackSuppressed(SourceTargetLink event) {
                heard.add(event);
            }

            public void onSourceTarget(SourceTarget event) {
                heard.add(event);
            }
        };
        assertTrue(player.addListener(EventType.PLAY, plays));
        load("abcd1234");
        player.play();
        idle(500);
        player.pause();
        idle(200);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0) instanceof SourceTargetLink);
        assertSame(player, ((SourceTargetLink) heard.get(0)).getContext());

        // removeListener reports true, and a later play no longer reaches the removed listener.
        assertTrue(player.removeListener(EventType.PLAY, plays));
        player.play();
        idle(200);
        assertEquals(1, heard.size());
    }

    @Test
    public void aMediaIdOfAnotherLengthIsDroppedWithAWarning() throws Exception {
        final List<StatusEvent> warnings = new ArrayList<>();
        player.addListener(EventType.WARNING, (Warnings) warnings::add);
        // abc1234 has seven characters, one fewer than the accepted abcd1234.
        load("abc1234");
        assertNull(player.getConfig().getMediaId());
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).getMessage().startsWith("abc1234 is an invalid ID"));
        // The rest of the config still loads; only the id is dropped.
        assertEquals("Clip", player.getPlaylistItem().getTitle());
    }

    @Test
    public void pipEntersWithTheViewsRatioAndPlayPauseActionsAndItsOpenAndCloseReachTheListeners() throws Exception {
        AppCompatActivity activity = host.get();
        // Laying out at 640 × 360 gives the view the size from which the PiP aspect ratio is
        // taken.
        view.layout(0, 0, 640, 360);
        load("abcd1234");
        final List<String> pip = new ArrayList<>();
        player.addListener(EventType.PIP_OPEN, (PipOpens) event -> pip.add("open"));
        player.addListener(EventType.PIP_CLOSE, (PipCloses) event -> pip.add("close"));
        assertTrue(player.requestPictureInPicture(activity, new PipListener() {
            public void onEnterPip() {
                pip.add("enter");
            }

            public void onExitPip() {
                pip.add("exit");
            }
        }));
        idle(0);
        assertTrue(player.isInPictureInPicture());
        assertTrue(activity.isInPictureInPictureMode());
        // Entering PiP hides the controls, and leaving restores them, as checked at the end.
        assertFalse(view.stateTracker.controlsShown);
        PictureInPictureParams params = view.pipController.paramsBuilder.build();
        assertEquals(new Rational(640, 360), params.getAspectRatio());
        assertEquals(3, params.getActions().size());

        // The middle action plays while paused, and pauses while playing.
        params.getActions().get(1).getActionIntent().send();
        idle(500);
        assertEquals(PlayerState.PLAYING, player.getState());
        // A broadcast to the package name with player_state 0 moves the player to PAUSED.
        activity.sendBroadcast(new Intent(activity.getPackageName()).setPackage(activity.getPackageName())
                .putExtra("player_state", 0));
        idle(200);
        assertEquals(PlayerState.PAUSED, player.getState());

        player.onPictureInPictureModeChanged(false, null);
        idle(0);
        assertTrue(view.stateTracker.controlsShown);
        // On both entry and exit, the PipListener callback comes before the matching public event.
        assertEquals(java.util.Arrays.asList("enter", "open", "exit", "close"), pip);
    }

    @Test
    public void pipEntersAVeryWideViewWithTheWidestRatioAllowed() throws Exception {
        view.layout(0, 0, 1000, 100);
        load("abcd1234");
        assertTrue(player.requestPictureInPicture(host.get(), null));
        idle(0);
        // 1000 × 100 is 10:1, beyond the 2.39:1 limit Android sets for PiP, so the ratio is
        // clamped to 239/100.
        assertEquals(new Rational(239, 100), view.pipController.paramsBuilder.build().getAspectRatio());
    }

    @Test
    public void pipEnteredWhilePlayingOffersPauseAndASecondEntryKeepsOneReceiver() throws Exception {
        AppCompatActivity activity = host.get();
        view.layout(0, 0, 640, 360);
        load("abcd1234");
        player.play();
        idle(1000);
        player.requestPictureInPicture(activity, null);
        idle(0);
        android.app.RemoteAction middle = view.pipController.paramsBuilder.build().getActions().get(1);
        // While playing, the middle action shows the pause icon.
        assertEquals(ch.weltwoche.app.R.drawable.ic_pip_pause, middle.getIcon().getResId());
        // Leaving and entering PiP again must not register a second action receiver; the loop
        // counts PipActionReceiver instances among the application's receivers.
        player.onPictureInPictureModeChanged(false, null);
        player.requestPictureInPicture(activity, null);
        idle(0);
        int receivers = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper
                : shadowOf(activity.getApplication()).getRegisteredReceivers())
            receivers += wrapper.broadcastReceiver instanceof pip.control.PipController.PipActionReceiver ? 1 : 0;
        assertEquals(1, receivers);
    }

    @Test
    public void aClickOnTheDisplayReachesItsListeners() throws Exception {
        load("abcd1234");
        final List<String> clicks = new ArrayList<>();
        player.addListener(EventType.DISPLAY_CLICK, (Clicks) event -> clicks.add("click"));
        ((AdInteractionPresenter) view.controlsManager.controllers.get(OverlayType.PLAYER_CONTROLS_CONTAINER))
                .displayClick();
        // Calling displayClick on the controls container's presenter yields exactly one
        // DISPLAY_CLICK event.
        idle(0);
        assertEquals(java.util.Collections.singletonList("click"), clicks);
    }

    @Test
    public void theCenterAndAdControlsEnterPipWhichHidesTheControlsContainerUntilItEnds() {
        AppCompatActivity activity = host.get();
        view.layout(0, 0, 640, 360);
        PlayerControlsViewModel center = (PlayerControlsViewModel) view.controlsManager.controllers
                .get(OverlayType.CENTER_CONTROLS);
        VastAdViewModel ads = (VastAdViewModel) view.controlsManager.controllers.get(OverlayType.ADS_CONTROL);
        BaseControlsViewModel container = view.controlsManager.controllers.get(OverlayType.PLAYER_CONTROLS_CONTAINER);
        // The controls start visible so that hiding them on PiP entry can be observed.
        container.setControlsVisible(true);
        // Attaching the activity enables the PiP button on both the center controls and the ad
        // controls. No media is loaded and no idle is run, so all of this happens synchronously.
        view.pipController.attachActivity(activity, null);
        assertEquals(Boolean.TRUE, center.pipEnabled.getValue());
        assertNotNull(center.enterCondition);
        assertTrue(ads.pipButtonVisible);

        // releaseAdBreak on the ad controls enters PiP and hides the container's controls.
        ads.releaseAdBreak();
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals(Boolean.FALSE, container.getControlsVisible().getValue());
        player.onPictureInPictureModeChanged(false, null);
        assertEquals(Boolean.TRUE, container.getControlsVisible().getValue());
    }

    @Test
    public void fullscreenMovesTheViewIntoTheDialogAndBackAndListenersHearIt() throws Exception {
        android.widget.FrameLayout parent = new android.widget.FrameLayout(host.get());
        // The view needs a parent so that its return from fullscreen can be checked against that
        // parent.
        parent.addView(view);
        final List<Boolean> heard = new ArrayList<>();
        player.addListener(EventType.FULLSCREEN, (Fullscreens) event -> heard.add(event.isVisible()));
        load("abcd1234");
        player.setFullscreenState(true, true);
        idle(0);
        // Fullscreen takes the view out of its parent and later puts it back, and the listener
        // hears true, then false.
        assertNotSame(parent, view.getParent());
        assertTrue(view.stateTracker.isFullscreen());
        player.setFullscreenState(false, true);
        idle(0);
        assertSame(parent, view.getParent());
        assertFalse(view.stateTracker.isFullscreen());
        assertEquals(java.util.Arrays.asList(true, false), heard);
    }
}
