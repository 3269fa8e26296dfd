package ads.vast.viewmodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.jwplayer.pub.view.JWPlayerView;

import ads.model.AdPosition;
import ads.model.AdProvider;
import app.event.AdEvent2;
import bridge.ControlsBridge;
import events.AdCreativeCompanion;
import events.CompanionAsset;
import page.WebPlayerPage;
import utils.ConfigSerializer;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The control bar, the center controls and the ad controls on a running player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class ControlBarTest {
    static final String MEDIA = "file://" + new File("src/test/resources/media").getAbsolutePath();

    JWPlayerView view;

    @Before
    public void setUp() {
        view = new JWPlayerView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void setup(String file) throws Exception {
        view.webPlayerBridge.setupPlayer(ConfigSerializer.parse("{\"playlist\":[{\"title\":\"Clip\",\"sources\":"
                + "[{\"file\":\"" + MEDIA + "/" + file + "\"}]}]}"));
        idle(0);
    }

    @Test
    public void adControlsFollowTheBreakAndPlaybackAndAClickReachesThePage() throws Exception {
        AdInteractionPresenter ads = new AdInteractionPresenter(view.controlsEvents,
                new ControlsBridge(view.scriptRunner), view.playlistEvents, view.adEvents, view.playerEvents);
        setup("master.m3u8");
        view.adEvents.dispatch(AdEvent2.AD_BREAK_START, new CompanionAsset(null, AdPosition.PRE, AdProvider.IMA));
        idle(0);
        assertEquals(Boolean.TRUE, ads.getControlsVisible2().getValue());
        assertEquals(Boolean.FALSE, ads.adClickable.getValue());
        assertEquals(Boolean.FALSE, ads.getAdBreakActive().getValue());
        view.playerController.play();
        idle(100);
        assertEquals(Boolean.TRUE, ads.adClickable.getValue());
        view.adEvents.dispatch(AdEvent2.AD_BREAK_END, new AdCreativeCompanion(null, AdPosition.PRE, AdProvider.IMA));
        idle(0);
        assertEquals(Boolean.FALSE, ads.getControlsVisible2().getValue());
        assertEquals(Boolean.TRUE, ads.getAdBreakActive().getValue());

        ads.displayClick();
        idle(0);
        assertEquals("playerInstance.trigger('displayClick', {});",
                shadowOf(view.webView).getLastEvaluatedJavascript());
    }
}
