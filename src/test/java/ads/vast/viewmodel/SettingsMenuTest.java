/*
 * Builds the captions, quality, audio and playback-rate submenus and the settings presenter that
 * holds them, wired to the view's buses and controllers. All five are attached to one default
 * PlayerConfig before any playlist loads, and are checked against a playing master.m3u8 stream.
 * Each submenu test reads the menu's list, makes a choice and confirms it on the ExoPlayer inside
 * the first provider, not only in the menu's state. The settings tests check that opening the menu
 * pauses playback, shows the host and sets the center-controls flag. They also check that closing
 * it, or choosing in a submenu, undoes this and resumes.
 */
package ads.vast.viewmodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;

import com.jwplayer.pub.view.JWPlayerView;

import app.captions.Track;
import app.event.SeekEvent;
import app.player.controls.ControlListener;
import app.player.controls.ControlsHost;
import app.player2.MediaPlayerImpl;
import audio.AudioTrack;
import events.TimeRangeEvent;
import appinfo.AndroidAppInfo;
import page.WebPlayerPage;
import player.PlayerState;
import playback.exo.ExoPlayerAdapter;
import ui.visibility.PlayerConfig;
import utils.ConfigSerializer;
import video.quality.VideoQuality;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings menu and its submenus, built as ControlsManager builds them, on a running player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class SettingsMenuTest {
    static final String MEDIA = "file://" + new File("src/test/resources/media").getAbsolutePath();

    JWPlayerView view;
    QualitySubmenuViewModel quality;
    CaptionsSubmenuViewModel captions;
    AudioTrackMenu audio;
    PlaybackRateMenu rate;
    PlaybackStatePresenter settings;
    /**
     * One-element arrays so the anonymous host and lambda can record the last value they were
     * given.
     */
    final boolean[] hostShown = {false};
    final boolean[] suppressed = {false};

    @Before
    public void setUp() {
        view = new JWPlayerView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        ControlsHost host = new ControlsHost() {
            public void dismiss() {
            }

            public void setVisible(boolean visible) {
                hostShown[0] = visible;
            }

            public void start() {
            }

            public void stop() {
            }
        };
        // The only center-controls listener given to the settings presenter; it stores the
        // suppression flag it receives.
        ControlListener centerControls = s -> suppressed[0] = s;
        captions = new CaptionsSubmenuViewModel(view.captionEvents, view.playlistEvents, view.controlsEvents, host,
                view.subtitlesTrackController);
        quality = new QualitySubmenuViewModel(new AndroidAppInfo(view.getContext()), view.qualityEvents, view.playlistEvents, view.controlsEvents, host,
                view.qualityController);
        audio = new AudioTrackMenu(view.audioTrackEvents, view.playlistEvents, view.controlsEvents, host,
                view.audioTrackController);
        rate = new PlaybackRateMenu(view.webPlayerBridge, view.playerController, view.playerEvents, view.playlistEvents,
                view.seekEvents, view.controlsEvents, host);
        // Receives the four submenus it opens, plus the main-thread handler and the player
        // controller it uses to pause and resume.
        settings = new PlaybackStatePresenter(view.controlsEvents, view.playlistEvents, view.fullscreenEvents, quality,
                captions, audio, rate, view.handler, view.playerController, view.stateTracker,
                Collections.singletonList(centerControls), host);
        PlayerConfig config = new PlayerConfig.PlayerConfigBuilder().build();
        // Attached before any setup so every menu hears the first playlist and track events.
        for (BaseControlsViewModel menu : Arrays.asList(captions, quality, audio, rate, settings))
            menu.attach(config);
    }

    /** Sets the player up with master.m3u8 (and the item's captions file) and plays it. */
    void play(boolean withCaptions) throws Exception {
        // A captions track is added only when asked for, through the item's tracks field.
        String tracks = !withCaptions ? "" : ",\"tracks\":[{\"file\":\"" + MEDIA + "/captions.vtt\",\"label\":\"English\","
                + "\"kind\":\"captions\"}]";
        // Rates are given unsorted as 2, 0.5 and 1, so the rate test can check that the menu sorts
        // them.
        view.webPlayerBridge.setupPlayer(ConfigSerializer.parse("{\"playbackRates\":[2,0.5,1],"
                + "\"playbackRateControls\":true,\"playlist\":[{\"title\":\"Clip\",\"sources\":[{\"file\":\"" + MEDIA
                + "/master.m3u8\"}]" + tracks + "}]}"));
        idle(0);
        view.playerController.play();
        // Half a second of virtual time lets the stream load so its levels and tracks reach the
        // menus.
        idle(500);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    ExoPlayer exo() {
        // Reaches through the first provider's MediaPlayerImpl and its ExoPlayerAdapter to the
        // ExoPlayer. Either cast throws ClassCastException if the provider is of another type.
        return ((ExoPlayerAdapter) ((MediaPlayerImpl) view.providers.get(0)).playerControl).player;
    }

    @Test
    public void qualityMenuListsTheStreamsLevelsAndSwitchesThePlayer() throws Exception {
        play(false);
        List<VideoQuality> levels = quality.getItemList().getValue();
        // The stream exposes three quality levels, and the menu is enabled.
        assertEquals(3, levels.size());
        assertEquals(Boolean.TRUE, quality.getEnabled().getValue());
        VideoQuality hd = null;
        // Keeps the last level whose display name contains "720".
        for (VideoQuality level : levels)
            if (level.getDisplayName().contains("720"))
                hd = level;
        quality.selectQuality(hd);
        idle(100);
        // The player's current video height confirms the switch reached the player.
        assertEquals(720, exo().getVideoFormat().height);
        assertSame(hd, quality.getSelectedItem().getValue());
    }

    @Test
    public void audioMenuListsTheStreamsTracksAndSwitchesThePlayer() throws Exception {
        play(false);
        List<AudioTrack> tracks = audio.getItemList().getValue();
        assertEquals(2, tracks.size());
        // The stream starts on the track named "Deutsch", and choosing the first track moves the
        // player to language "en".
        assertEquals("Deutsch", audio.getSelectedItem().getValue().getName());
        assertEquals(Boolean.TRUE, audio.getEnabled().getValue());
        audio.selectTrack(tracks.get(0));
        idle(100);
        assertEquals("en", exo().getAudioFormat().language);
        assertSame(tracks.get(0), audio.getSelectedItem().getValue());
    }

    @Test
    public void captionsMenuListsTheItemsCaptionsAndSelectsOne() throws Exception {
        play(true);
        List<Track> tracks = captions.getItemList().getValue();
        // The menu lists two entries for the one configured captions file.
        assertEquals(2, tracks.size());
        assertEquals(Boolean.TRUE, captions.getEnabled().getValue());
        captions.selectCaption(tracks.get(1));
        idle(100);
        // The provider's selected index matches the position chosen in the menu.
        assertEquals(1, ((MediaPlayerImpl) view.providers.get(0)).trackGroupHolder.selected);
        assertSame(tracks.get(1), captions.getSelectedItem().getValue());
    }

    @Test
    public void rateMenuListsTheConfiguredRatesSortedAndSetsThePlayersRate() throws Exception {
        play(false);
        // Configured rates 2, 0.5 and 1 appear sorted ascending as one-decimal strings: "0.5",
        // "1.0", "2.0".
        assertEquals(Arrays.asList("0.5", "1.0", "2.0"), rate.getItemList().getValue());
        assertEquals("1.0", rate.getSelectedItem().getValue());
        assertEquals(Boolean.TRUE, rate.getEnabled().getValue());
        rate.setRate("2.0");
        idle(100);
        // Zero tolerance: the player's speed must be exactly 2.
        assertEquals(2f, exo().getPlaybackParameters().speed, 0f);
        assertEquals("2.0", rate.getSelectedItem().getValue());
    }

    @Test
    public void rateMenuStaysDisabledForEachItemOfUnknownDuration() throws Exception {
        String config = "{\"playbackRates\":[2,0.5,1],\"playbackRateControls\":true,\"playlist\":[{\"title\":\"Clip\","
                + "\"sources\":[{\"file\":\"" + MEDIA + "/master.m3u8\"}]}]}";
        // Two setups in a row check that the disabled state holds for each new item, not only the
        // first.
        for (int item = 0; item < 2; item++) {
            view.webPlayerBridge.setupPlayer(ConfigSerializer.parse(config));
            idle(0);
            // A time event of 0 and -1, dispatched after each setup, must leave the rate menu
            // disabled.
            view.seekEvents.dispatch(SeekEvent.TIME, new TimeRangeEvent(null, 0, -1));
            idle(0);
            assertEquals(Boolean.FALSE, rate.getEnabled().getValue());
        }
    }

    @Test
    public void openingTheMenuWhilePlayingPausesAndClosingResumes() throws Exception {
        play(false);
        assertEquals(PlayerState.PLAYING, view.stateTracker.getState());
        // Opening while playing pauses, shows the host and suppresses the center controls; closing
        // reverses all three.
        settings.setControlsVisible(true);
        idle(100);
        assertEquals(PlayerState.PAUSED, view.stateTracker.getState());
        assertTrue(hostShown[0]);
        assertTrue(suppressed[0]);
        settings.setControlsVisible(false);
        idle(100);
        assertEquals(PlayerState.PLAYING, view.stateTracker.getState());
        assertFalse(hostShown[0]);
        assertFalse(suppressed[0]);

        settings.setControlsVisible(true);
        idle(100);
        // A null visibility closes the menu and resumes just as false does.
        settings.setControlsVisible(null);
        idle(100);
        assertEquals(PlayerState.PLAYING, view.stateTracker.getState());
        assertFalse(hostShown[0]);
        assertFalse(suppressed[0]);
    }

    @Test
    public void aChoiceInASubmenuClosesTheMenuAndResumes() throws Exception {
        play(false);
        // The settings menu reports ready once the stream plays.
        assertEquals(Boolean.TRUE, settings.getReady().getValue());
        settings.setControlsVisible(true);
        idle(100);
        // A rate choice made while the menu is open closes the menu and resumes playback.
        rate.setRate("0.5");
        idle(100);
        assertEquals(Boolean.FALSE, settings.getControlsVisible().getValue());
        assertEquals(PlayerState.PLAYING, view.stateTracker.getState());
    }
}
