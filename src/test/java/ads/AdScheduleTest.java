/*
 * Drives a full player view through IMA ad schedules under Robolectric and checks the order of ad
 * callbacks, the player state and the content position as simulated time advances. setUp builds
 * the view from a fresh activity and registers one dynamic proxy for each type in AD_EVENTS; the
 * proxy records every callback into heard. play turns offset/tag pairs into a schedule array and
 * passes it to load, which loads the content with that advertising block, starts playback and
 * waits for the IMA session's ads check. Each test then advances time in steps with idle and
 * compares heard, the state and the position after each step.
 */
package ads;

import static org.junit.Assert.*;
import static ads.AdReportingTest.idle;
import static org.robolectric.Shadows.shadowOf;

import ads.vast.viewmodel.PlayerViewModel;
import ads2.ResourceLoader;
import app.player2.MediaPlayerImpl;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import app.listeners.*;
import controls.OverlayType;
import cues.Cue;
import com.jwplayer.pub.view.JWPlayerView;
import events.EventCallback;
import events.EventType;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;
import page.WebPlayerPage;
import player.PlayerState;
import playback.PlayerController;
import playback.exo.ExoPlayerAdapter;
import ui.visibility.PlayerConfig;
import utils.ConfigSerializer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** A player set up with an IMA ad schedule, the page stand-in playing the page's ad plugin. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class AdScheduleTest {
    /**
     * Absolute file URLs built from paths relative to the working directory, so the tests expect
     * to run from the project root; DaiStreamTest reuses CONTENT.
     */
    static final String CONTENT = "file://" + new File("src/test/resources/media/master.m3u8").getAbsolutePath();
    static final String AD = "file://" + new File("src/test/resources/media/low.m3u8").getAbsolutePath();
    static final String VMAP = "file://" + new File("src/test/resources/media/vmap.xml").getAbsolutePath();
    /**
     * Every type here gets the same recording listener, so heard holds the callbacks of all of
     * them in one arrival order.
     */
    static final EventType[] AD_EVENTS = {EventType.AD_IMPRESSION, EventType.AD_PLAY, EventType.AD_PAUSE,
            EventType.AD_COMPLETE, EventType.AD_SKIPPED, EventType.AD_ERROR, EventType.AD_CLICK, EventType.COMPLETE};

    JWPlayerView view;
    PlayerController player;
    /**
     * Callback names in arrival order, each with its first two characters dropped; it is filled by
     * the proxy built in setUp.
     */
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears a static instance so loader state from an earlier test in the same JVM does not
        // carry into this one.
        ResourceLoader.instance = null;
        view = new JWPlayerView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        player = (PlayerController) view.getPlayer();
        // The handler answers Object's own methods itself: equals by identity, hashCode by
        // identity hash and toString with a fixed word, so the proxy behaves as a plain object
        // wherever it is compared or hashed. Any listener method instead appends its name minus
        // the first two characters, so a call to a method named onSkip records Skip.
        EventCallback listener = (EventCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{
                EventCallback.class, RichMediaFileListener.class, StyledSourcePairListener.class, SourcePairListener.class,
                CompanionMediaListener.class, CompanionTitleListener.class, AdErrorListener.class, CompanionLinkListener.class,
                SkipListener.class},
                (p, m, a) -> m.getDeclaringClass() == Object.class ? (m.getName().equals("equals") ? p == a[0]
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : "listener")
                        : heard.add(m.getName().substring(2)));
        for (EventType type : AD_EVENTS)
            player.addListener(type, listener);
    }

    /** Loads the content with the breaks (offset, tag ...), plays it and waits for the ads check. */
    void play(String... breaks) throws Exception {
        StringBuilder schedule = new StringBuilder();
        // Arguments must come in offset/tag pairs, or breaks[i + 1] runs past the array;
        // play("pre", A, "post", B) builds {"offset":"pre","tag":"A"},{"offset":"post","tag":"B"}.
        for (int i = 0; i < breaks.length; i += 2)
            schedule.append(i == 0 ? "" : ",").append("{\"offset\":\"").append(breaks[i]).append("\",\"tag\":\"")
                    .append(breaks[i + 1]).append("\"}");
        load("\"schedule\":[" + schedule + "]");
    }

    /** Loads the content with the IMA advertising block's entries, plays it and waits for the ads check. */
    void load(String advertising) throws Exception {
        // The client is fixed to googima, and the caller's entries are spliced in after it inside
        // the same advertising object.
        player.loadMedia(new PlayerConfig.PlayerConfigBuilder(ConfigSerializer.parse("{\"playlist\":[{\"sources\":[{\"file\":\""
                + CONTENT + "\"}]}],\"advertising\":{\"client\":\"googima\"," + advertising + "}}")).build());
        idle(0);
        player.play();
        idle(0);
        // Sleeps in real time and calls idle(0) between checks until the plugin has a session
        // whose adsEnabled is set; after 200 rounds (about 2 s of sleeping) it gives up silently
        // and the test goes on.
        for (int i = 0; i < 200 && (view.imaPlugin.session == null || view.imaPlugin.session.adsEnabled == null); i++) {
            Thread.sleep(10);
            idle(0);
        }
    }

    @Test
    public void preMidAndPostRollPlayAroundTheContent() throws Exception {
        // Three breaks, at the start, at half the content and at the end, all with the same ad.
        play("pre", AD, "50%", AD, "post", AD);
        idle(1000);
        List<String> ad = Arrays.asList("RichMediaFile", "StyledSourcePair", "CompanionMedia");
        // One second in, the pre-roll has raised two of its three callbacks and the content is
        // still held at 0.
        assertEquals(ad.subList(0, 2), heard);
        assertEquals(0, player.getPosition(), 0.01);
        idle(10000);
        assertEquals(ad, heard);
        assertEquals(PlayerState.PLAYING, player.getState());
        // The mid-roll at 4 s of the 8 s content, which waits for it.
        idle(3000);
        // Five callbacks: the pre-roll's three plus the first two of the mid-roll.
        assertEquals(5, heard.size());
        assertEquals(4, player.getPosition(), 0.2);
        idle(8000);
        // The mid-roll's third callback has arrived and the content plays on.
        assertEquals(6, heard.size());
        assertEquals(PlayerState.PLAYING, player.getState());
        // The content completes after its post-roll.
        idle(4000);
        // Eight: the post-roll has started and raised its first two.
        assertEquals(8, heard.size());
        idle(9000);
        // Each break yields the same three callbacks, and one Skip follows the last break.
        List<String> all = new ArrayList<>(ad);
        all.addAll(ad);
        all.addAll(ad);
        all.add("Skip");
        assertEquals(all, heard);
    }

    @Test
    public void aVmapPlaysItsBreaksAtTheStartAtThreeSecondsAndAtTheEnd() throws Exception {
        // The VMAP document supplies the breaks, so the advertising block holds only a tag.
        load("\"tag\":\"" + VMAP + "\"");
        idle(1000);
        List<String> ad = Arrays.asList("RichMediaFile", "StyledSourcePair", "CompanionMedia");
        assertEquals(ad.subList(0, 2), heard);
        assertEquals(0, player.getPosition(), 0.01);
        idle(9000);
        assertEquals(ad, heard);
        assertEquals(PlayerState.PLAYING, player.getState());
        // After the content's first frame the control bar's cues hold the 3 s break; the start and end breaks have none.
        List<Cue> cues = ((PlayerViewModel) view.controlsManager.controllers.get(OverlayType.CONTROLBAR)).getPlaylistItems().getValue();
        assertEquals(1, cues.size());
        assertEquals("3.0", cues.get(0).getBegin());
        // The content waits at 3 s for the mid break.
        idle(2000);
        // Three from the start break plus two as the 3 s break begins, with the content paused
        // while it plays.
        assertEquals(5, heard.size());
        assertEquals(PlayerState.PAUSED, player.getState());
        assertEquals(3, player.getPosition(), 0.3);
        idle(8000);
        assertEquals(6, heard.size());
        assertEquals(PlayerState.PLAYING, player.getState());
        // The end break plays when the content completes.
        idle(5000);
        // Nine entries: the Skip at index 6 comes right after the second break's three callbacks,
        // then the end break adds two, with the content at its 8 s end.
        assertEquals(9, heard.size());
        assertEquals("Skip", heard.get(6));
        assertEquals(8, player.getPosition(), 0.1);
        idle(8000);
        // Unlike the schedule test, the Skip here sits between the second and the third break.
        List<String> all = new ArrayList<>(ad);
        all.addAll(ad);
        all.add("Skip");
        all.addAll(ad);
        assertEquals(all, heard);
    }

    @Test
    public void aSkippableAdIsSkippedOnlyAfterItsOffset() throws Exception {
        // The query gives the pre-roll a 3 s skip offset; the skip at 2 s is refused and the one
        // at 3.5 s goes through.
        play("pre", AD + "?skipoffset=3");
        idle(2000);
        view.scriptRunner.runScript("playerInstance.skipAd();", true, true);
        idle(0);
        // No CompanionTitle means the early skip was ignored.
        assertFalse(heard.contains("CompanionTitle"));
        idle(1500);
        view.scriptRunner.runScript("playerInstance.skipAd();", true, true);
        idle(1000);
        assertEquals(Arrays.asList("RichMediaFile", "StyledSourcePair", "CompanionTitle"), heard);
        assertEquals(PlayerState.PLAYING, player.getState());
        // After the accepted skip the content resumes and moves to about 0.8 s during the
        // following 1 s.
        assertEquals(0.8, player.getPosition(), 0.3);
    }

    @Test
    public void anAdErrorLetsTheContentPlay() throws Exception {
        // The ads check reads the first break's tag; the pre-roll's cannot be read.
        play("post", AD, "pre", AD + ".missing");
        idle(1000);
        // The bad tag yields a single AdError and no ad callbacks, and the content starts at once,
        // about 0.8 s in after 1 s.
        assertEquals(Arrays.asList("AdError"), heard);
        assertEquals(PlayerState.PLAYING, player.getState());
        assertEquals(0.8, player.getPosition(), 0.3);
        // An advertising config leaves the content unmuted.
        assertEquals(1f, ((ExoPlayerAdapter) ((MediaPlayerImpl) view.providers.get(0)).playerControl).getVolume(), 0);
    }

    @Test
    public void aClickOnTheAdOpensItsPageAndPausesIt() throws Exception {
        play("pre", AD + "?clickthrough=https://example.org/offer");
        idle(1000);
        // A tap on the plugin's video container is what opens the click-through.
        view.imaPlugin.videoContainer.performClick();
        idle(500);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/offer", opened.getDataString());
        // After the ad's first two callbacks the click adds CompanionLink and then SourcePair.
        assertEquals(Arrays.asList("RichMediaFile", "StyledSourcePair", "CompanionLink", "SourcePair"), heard);
        // The click leaves the ad's own media player stopped.
        assertFalse(view.imaPlugin.player.mediaPlayer.isPlaying());
    }
}
