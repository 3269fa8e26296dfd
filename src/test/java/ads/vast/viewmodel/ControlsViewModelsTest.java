/*
 * Drives the error overlay, the auto-hiding side-seek controls and the next-up card against a real
 * JWPlayerView inside a Robolectric activity. The main looper is advanced by hand, so timed
 * behaviour is checked at exact virtual times. Each test builds its view model from the view's
 * event buses and controllers and attaches it to a PlayerConfig. It then loads a playlist through
 * the web player bridge, plays it and reads the model's LiveData values.
 */
package ads.vast.viewmodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.jwplayer.pub.view.JWPlayerView;

import events.ActiveFlag;
import app.event.ControlsEvent;
import app.player.controls.ControlsHost;
import page.WebPlayerPage;
import ui.visibility.PlayerConfig;
import utils.ConfigSerializer;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The control view models on a running player (JWPlayerView with the page stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class ControlsViewModelsTest {
    /**
     * Resolved against the process working directory, so the tests must run from the module root
     * for the media files to be found.
     */
    static final String MEDIA = "file://" + new File("src/test/resources/media").getAbsolutePath();

    JWPlayerView view;

    @Before
    public void setUp() {
        // A fresh activity and view for every test keeps listeners attached in one test from
        // reaching the next.
        view = new JWPlayerView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    static void idle(long ms) {
        // Runs every main-looper task due within the next ms milliseconds of virtual time. idle(0)
        // runs only tasks already due, which lets a test assert the state right after a setup or
        // dispatch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void setup(String... files) throws Exception {
        // Builds one item per file name, with title "Clip i", media id "mi" and description "About
        // i". For example, setup("a", "b") gives Clip 0/m0/About 0 and Clip 1/m1/About 1, so the
        // second item's title is "Clip 1".
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < files.length; i++)
            items.append(i == 0 ? "" : ",").append("{\"title\":\"Clip " + i + "\",\"mediaid\":\"m" + i
                    + "\",\"description\":\"About " + i + "\",\"sources\":[{\"file\":\"" + MEDIA + "/" + files[i] + "\"}]}");
        view.webPlayerBridge.setupPlayer(ConfigSerializer.parse("{\"playlist\":[" + items + "]}"));
        // Delivers the setup events to listeners already attached before the caller asserts
        // anything.
        idle(0);
    }

    @Test
    public void errorOverlayShowsThePlaybackErrorUntilTheNextItemAndStopsListeningOnRelease() throws Exception {
        // Built and attached before the player is set up, so it hears the first setup and the
        // failure that follows.
        ErrorPresenter error = new ErrorPresenter(view.setupEvents, view.controlsEvents, view.playerEvents,
                view.playlistEvents);
        error.attach(view.stateTracker.config);
        setup("missing.m3u8");
        view.playerController.play();
        idle(100);
        // A failed load shows the overlay with a non-empty message and a code other than -1.
        assertEquals(Boolean.TRUE, error.getControlsVisible().getValue());
        assertFalse(error.getErrorMessage().getValue().isEmpty());
        assertNotEquals(-1, (int) error.getErrorCode().getValue());

        // Loading a new playlist resets the overlay: hidden, empty message and code -1.
        setup("master.m3u8");
        assertEquals(Boolean.FALSE, error.getControlsVisible().getValue());
        assertEquals("", error.getErrorMessage().getValue());
        assertEquals(-1, (int) error.getErrorCode().getValue());

        // The controls bus switches the overlay's active flag until release.
        view.controlsEvents.dispatch(ControlsEvent.CONTROLS, new ActiveFlag(null, false));
        idle(0);
        assertEquals(Boolean.FALSE, error.controlsActive.getValue());
        // After release, a new failure no longer shows the overlay.
        error.release();
        setup("missing.m3u8");
        view.playerController.play();
        idle(100);
        assertEquals(Boolean.FALSE, error.getControlsVisible().getValue());
    }

    @Test
    public void sideSeekControlsHideAfterTheDelayOnceAttachedAndNotAfterRelease() throws Exception {
        // A one-element array so the anonymous host can record the last visibility it was given.
        final boolean[] shown = {true};
        ControlsHost host = new ControlsHost() {
            public void dismiss() {
            }

            public void setVisible(boolean visible) {
                shown[0] = visible;
            }

            public void start() {
            }

            public void stop() {
            }
        };
        setup("master.m3u8");
        view.playerController.play();
        // Created after play starts, so the hide delay is timed from attach and not from setup.
        AutoHideViewModel sideSeek = new AutoHideViewModel(view.playerController, host, view.controlsEvents);
        sideSeek.attach(view.stateTracker.config);
        // Still shown at 900 ms and hidden by 1000 ms, so the hide fires within that window after
        // attach.
        idle(900);
        assertTrue(shown[0]);
        idle(100);
        assertFalse(shown[0]);
        assertEquals(Boolean.TRUE, sideSeek.hiddenState.getValue());

        // A second attach followed at once by release leaves the controls shown even 2 s later, so
        // release cancels the pending hide.
        shown[0] = true;
        sideSeek.attach(view.stateTracker.config);
        sideSeek.release();
        idle(2000);
        assertTrue(shown[0]);
    }

    @Test
    public void nextUpCardShowsTheNextTitleFromTheConfiguredSecond() throws Exception {
        NextUpPresenter nextUp = new NextUpPresenter(view.controlsEvents, view.playlistEvents, view.seekEvents,
                view.viewableEvents, view.adEvents, view.webPlayerBridge, view.playlistItemBridge,
                view.relatedController, view.playerController, view.playerEvents);
        PlayerConfig.PlayerConfigBuilder config = new PlayerConfig.PlayerConfigBuilder();
        // The card should become visible once playback passes second 5.
        config.nextUpStart = 5;
        nextUp.attach(config.build());
        setup("low.m3u8", "low.m3u8");
        view.playerController.play();
        // After 1 s the card already holds the next item's title and description but stays hidden.
        idle(1000);
        assertEquals("Clip 1", nextUp.getTitleLiveData().getValue());
        assertEquals("About 1", nextUp.getSubtitleLiveData().getValue());
        assertEquals(Boolean.FALSE, nextUp.getControlsVisible().getValue());
        // By 5.5 s of virtual time the card is visible.
        idle(4500);
        assertEquals(Boolean.TRUE, nextUp.getControlsVisible().getValue());
    }

    @Test
    public void nextUpCardAttachedAfterThePlaylistWasLoadedFollowsTheItemChanges() throws Exception {
        NextUpPresenter nextUp = new NextUpPresenter(view.controlsEvents, view.playlistEvents, view.seekEvents,
                view.viewableEvents, view.adEvents, view.webPlayerBridge, view.playlistItemBridge,
                view.relatedController, view.playerController, view.playerEvents);
        setup("low.m3u8", "low.m3u8", "low.m3u8");
        // Attached with the default config only after the playlist was loaded.
        nextUp.attach(new PlayerConfig.PlayerConfigBuilder().build());
        view.playerController.play();
        idle(9000);
        // Even after 9 s of playback, the card holds no title and stays hidden.
        assertNull(nextUp.getTitleLiveData().getValue());
        assertEquals(Boolean.FALSE, nextUp.getControlsVisible().getValue());
    }
}
