/*
 * Runs a full player view with a DAI advertising config and checks where ad breaks fall in the
 * played stream. The stream URL comes from the ima.dai.stream system property, which only the test
 * needing it sets and tearDown clears. play loads the content with an asset key, starts playback
 * and lets 1 s pass. One proxy listener on break start, break end and ad error records each
 * callback with the provider position at that moment, so the expected lists check both order and
 * timing.
 */
package ads;

import static org.junit.Assert.*;
import static ads.AdReportingTest.idle;

import androidx.appcompat.app.AppCompatActivity;
import app.listeners.AdCreativeCompanionListener;
import app.listeners.AdErrorListener;
import app.listeners.CompanionAssetListener;
import app.player2.MediaPlayerImpl;
import com.jwplayer.pub.view.JWPlayerView;
import events.EventCallback;
import events.EventType;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;
import page.WebPlayerPage;
import player.PlayerState;
import playback.PlayerController;
import ui.visibility.PlayerConfig;
import utils.ConfigSerializer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** A player set up with a DAI advertising config, the page stand-in playing the page's DAI plugin. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class DaiStreamTest {
    /**
     * Fixture stream handed to the DAI plugin through the ima.dai.stream property.
     */
    static final String STREAM = "file://" + new File("src/test/resources/media/dai.m3u8").getAbsolutePath();

    JWPlayerView view;
    PlayerController player;
    /**
     * The content's provider, whose session shows which URL is being played and supplies the
     * position stamped on each recorded event.
     */
    MediaPlayerImpl provider;
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        view = new JWPlayerView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        player = (PlayerController) view.getPlayer();
        provider = (MediaPlayerImpl) view.providers.get(0);
        // Object methods are answered by identity as in AdScheduleTest; listener calls record the
        // name minus its first two characters, an @ and the session player's position divided by
        // 1000, so a call at position 4000 records CompanionAsset@4.
        EventCallback listener = (EventCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{
                EventCallback.class, CompanionAssetListener.class, AdCreativeCompanionListener.class, AdErrorListener.class},
                (p, m, a) -> m.getDeclaringClass() == Object.class ? (m.getName().equals("equals") ? p == a[0]
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : "listener")
                        : heard.add(m.getName().substring(2) + "@" + provider.getSession().getPlayer().getPosition() / 1000));
        player.addListener(EventType.AD_BREAK_START, listener);
        player.addListener(EventType.AD_BREAK_END, listener);
        player.addListener(EventType.AD_ERROR, listener);
    }

    @After
    public void tearDown() {
        // Clears the stream property so a stream set by one test cannot reach
        // withoutAStreamTheContentPlays.
        System.clearProperty("ima.dai.stream");
    }

    void play() throws Exception {
        // The DAI client takes an asset key instead of a schedule; the content URL stays in the
        // playlist as its source.
        player.loadMedia(new PlayerConfig.PlayerConfigBuilder(ConfigSerializer.parse("{\"playlist\":[{\"sources\":[{\"file\":\""
                + AdScheduleTest.CONTENT + "\"}]}],\"advertising\":{\"client\":\"dai\",\"imaDaiSettings\":{\"assetKey\":\"a1\"}}}"))
                .build());
        idle(0);
        player.play();
        idle(1000);
    }

    @Test
    public void theStreamFromTheSettingPlaysWithItsAdBreaks() throws Exception {
        System.setProperty("ima.dai.stream", STREAM);
        play();
        // The content's provider plays the stream, and the page holds its ad breaks as cues.
        assertEquals(STREAM, provider.getSession().getSourceUrl());
        WebPlayerPage page = Shadow.extract(view.webView);
        // The page receives one cue per ad break, with begins at 4 and 8.
        assertEquals(2, page.cues.length());
        assertEquals(4, page.cues.getJSONObject(0).getDouble("begin"), 0);
        assertEquals(8, page.cues.getJSONObject(1).getDouble("begin"), 0);
        idle(12000);
        // Each break starts at its cue and ends 2 units later: 4 to 6 and 8 to 10.
        assertEquals(Arrays.asList("CompanionAsset@4", "AdCreativeCompanion@6", "CompanionAsset@8",
                "AdCreativeCompanion@10"), heard);
    }

    @Test
    public void beforeInitThePageAsksForACuePointAndGetsNone() {
        assertEquals("", view.daiPlugin.getPreviousCuePointForStreamTime(5));
    }

    @Test
    public void withoutAStreamTheContentPlays() throws Exception {
        play();
        // Without a stream the plugin reports one AdError at position 0, and the provider keeps
        // the playlist's own content URL.
        assertEquals(Collections.singletonList("AdError@0"), heard);
        assertEquals(AdScheduleTest.CONTENT, provider.getSession().getSourceUrl());
        assertEquals(PlayerState.PLAYING, player.getState());
    }
}
