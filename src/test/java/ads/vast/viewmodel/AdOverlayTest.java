/*
 * Checks the ad overlay and logo view models against ad events dispatched straight into a player
 * view's ad event hub. The first test sets up a VAST config with skip and message settings, builds
 * the overlay with a click-through handler, then steps ad time and checks the countdown texts, the
 * skip, pause and click scripts sent to the WebView, and the click-through intent. The second test
 * builds the logo presenter over a no-op host and checks that its visibility follows the config
 * and hides during an ad break. Each dispatch is followed by a main-looper idle so updates land
 * before the assertions.
 */
package ads.vast.viewmodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.jwplayer.pub.view.JWPlayerView;

import ads.model.AdPosition;
import ads.model.AdProvider;
import ads.settings.AdsSettings;
import app.event.AdEvent2;
import app.player.controls.ControlsHost;
import app.player.controls.ControlsState;
import app.player3.AdClickthroughHandler;
import app.player3.PlayerBridgeHolder;
import appinfo.AndroidAppInfo;
import controls.ControlsHub;
import events.AdCreativeCompanion;
import events.CompanionAsset;
import events.ProgressEvent;
import events.RichMediaFile;
import page.WebPlayerPage;
import ui.visibility.PlayerConfig;
import ui.visibility.VisibilityState;
import utils.ConfigSerializer;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad overlay and the logo on a running player, driven by the ad events of the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class AdOverlayTest {
    /**
     * Absolute file URL of the fixture media directory, resolved from the working directory.
     */
    static final String MEDIA = "file://" + new File("src/test/resources/media").getAbsolutePath();

    AppCompatActivity activity;
    JWPlayerView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        view = new JWPlayerView(activity);
    }

    static void idle() {
        // Runs the main-looper tasks already due without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(0));
    }

    /**
     * Idles after each dispatch so LiveData updates posted by the handlers are visible to the next
     * assertion.
     */
    void ad(AdEvent2 type, events.BaseEvent event) {
        view.adEvents.dispatch(type, event);
        idle();
    }

    void time(double position) {
        // With 10 beside the position, the expected texts work out as 10 minus the position: at
        // 2.3, 10 − 2.3 = 7.7 shows as 8.
        ad(AdEvent2.AD_TIME, new ProgressEvent(null, null, null, position, 10, 0, null));
    }

    @Test
    public void adOverlayCountsDownOffersSkipAfterTheOffsetAndOpensTheClickthrough() throws Exception {
        // skipoffset 5 drives the skip countdown, and the messages' xx and pod placeholders are
        // filled in from each time and impression event.
        view.webPlayerBridge.setupPlayer(ConfigSerializer.parse("{\"playlist\":[{\"sources\":[{\"file\":\"" + MEDIA
                + "/master.m3u8\"}]}],\"advertising\":{\"client\":\"vast\",\"skipoffset\":5,"
                + "\"admessage\":\"Ad ends in xx\",\"skipmessage\":\"Skip in xx\","
                + "\"adpodmessage\":\"Ad __AD_POD_CURRENT__ of __AD_POD_LENGTH__. \"}}"));
        idle();
        // Built from the view's own collaborators, so a click reaches the same script runner and
        // activity the assertions read.
        AdClickthroughHandler clicks = new AdClickthroughHandler(activity, view.playerController,
                new PlayerBridgeHolder(view.scriptRunner), view.adEvents, view.playlistEvents, view.setupEvents,
                view.stateTracker, view.webPlayerBridge);
        VastAdViewModel overlay = new VastAdViewModel(new AndroidAppInfo(activity), view.controlsEvents,
                view.adEvents, view.fullscreenEvents, view.controlsEvents, new PlayerBridgeHolder(view.scriptRunner),
                clicks, view.webPlayerBridge, new ControlsHub(), new AdsSettings());
        // Attaching to the view's current config gives the overlay the skip offset and messages
        // set up above.
        overlay.attach(view.stateTracker.config);

        ad(AdEvent2.AD_BREAK_START, new CompanionAsset(null, AdPosition.PRE, AdProvider.VAST));
        assertEquals(Boolean.TRUE, overlay.getControlsVisible().getValue());
        // The page's impression: the click-through URL, the pod's count (2) and the ad's number (1).
        ad(AdEvent2.AD_IMPRESSION, new RichMediaFile(null, AdPosition.PRE, null, null, null,
                "https://example.com/landing", AdProvider.VAST, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, 2, 1, null, null));

        time(2.3);
        // The pod message with 1 and 2 filled in, followed by the ad message with 8 for xx.
        assertEquals("Ad 1 of 2. Ad ends in 8", overlay.getRemainingTimeText().getValue());
        // 5 − 2.3 = 2.7 leaves 3 s to the skip; at 4.1, 5 − 4.1 = 0.9 shows as 1.
        assertEquals("Skip in 3", overlay.getCountdownText().getValue());
        assertEquals(Boolean.FALSE, overlay.getIsCountdownDone().getValue());
        time(4.1);
        assertEquals("Ad 1 of 2. Ad ends in 6", overlay.getRemainingTimeText().getValue());
        assertEquals("Skip in 1", overlay.getCountdownText().getValue());
        assertEquals(Boolean.FALSE, overlay.getIsCountdownDone().getValue());
        time(5.2);
        // Past the 5 s offset the countdown is done and the text switches to the app's string
        // resource.
        assertEquals(Boolean.TRUE, overlay.getIsCountdownDone().getValue());
        assertEquals(activity.getString(ch.weltwoche.app.R.string.ad_countdown_text),
                overlay.getCountdownText().getValue());

        // Each overlay action is sent to the page as a script, read back as the WebView's last
        // evaluated script.
        overlay.skipAd();
        idle();
        assertEquals("playerInstance.skipAd();", shadowOf(view.webView).getLastEvaluatedJavascript());
        overlay.setPaused(true);
        idle();
        assertEquals("playerInstance.pauseAd(true);", shadowOf(view.webView).getLastEvaluatedJavascript());
        // Playing the ad on leaves the player out of fullscreen.
        overlay.setPaused(false);
        idle();
        assertFalse(view.stateTracker.isFullscreen());

        // After stopAndRelease the next started activity is a VIEW intent for the impression's
        // click-through URL, and the last script triggers the instream click.
        overlay.stopAndRelease();
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/landing", opened.getDataString());
        assertEquals("playerInstance.get('instream').trigger('instreamClick');",
                shadowOf(view.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void logoShowsWhenConfiguredAndHidesDuringAnAdBreak() {
        // A host whose methods do nothing, passed in two places of the presenter.
        ControlsHost host = new ControlsHost() {
            public void dismiss() {
            }

            public void setVisible(boolean visible) {
            }

            public void start() {
            }

            public void stop() {
            }
        };
        AdBreakPresenter logo = new AdBreakPresenter(new ControlsState(), host, host, view.controlsEvents,
                view.adEvents, view.stateTracker);
        logo.attach(new PlayerConfig.PlayerConfigBuilder().build());
        // A default config leaves the logo hidden; a VisibilityState of true makes it shown.
        assertEquals(Boolean.FALSE, logo.getControlsVisible().getValue());

        PlayerConfig.PlayerConfigBuilder config = new PlayerConfig.PlayerConfigBuilder();
        config.visibilityState = new VisibilityState(true);
        logo.attach(config.build());
        assertEquals(Boolean.TRUE, logo.getControlsVisible().getValue());
        ad(AdEvent2.AD_BREAK_START, new CompanionAsset(null, AdPosition.PRE, AdProvider.VAST));
        assertEquals(Boolean.FALSE, logo.getControlsVisible().getValue());
        ad(AdEvent2.AD_BREAK_END, new AdCreativeCompanion(null, AdPosition.PRE, AdProvider.VAST));
        assertEquals(Boolean.TRUE, logo.getControlsVisible().getValue());
    }
}
