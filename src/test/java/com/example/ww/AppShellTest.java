/*
 * Drives the app's Flutter host activity and its player activity under Robolectric, with
 * WebPlayerPage installed as a shadow. Tests reach the host through method calls sent on its
 * channels via call, and each call's outcome is recorded in a Reply. Player tests build
 * PlayerActivity from playerIntent, advance the main looper with idle and find the player through
 * overlay. The looper moves only when idle is called, so a playback position depends on how many
 * milliseconds a test idles before reading it.
 */
package com.example.ww;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import app.player.PlayerOverlayView;
import app.player2.MediaPlayerImpl;
import app.player2.PlayerBridge;
import ch.weltwoche.app.R;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import page.WebPlayerPage;
import player.PlayerState;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPlayerPage.class)
public class AppShellTest {
    /**
     * Absolute file URL of the local HLS playlist under test resources. It is the media URL put in
     * intents, and also the key under which the saved position is read back.
     */
    static final String URL = "file://" + new File("src/test/resources/media/master.m3u8").getAbsolutePath();

    /**
     * Records the outcome of one channel call. success sets value, error keeps only the code, and
     * notImplemented sets the flag, so the fields left unset show which paths were not taken.
     */
    static class Reply implements MethodChannel.Result {
        Object value;
        String error;
        boolean notImplemented;

        public void success(Object result) { value = result; }
        public void error(String code, String message, Object details) { error = code; }
        public void notImplemented() { notImplemented = true; }
    }

    /**
     * Sends a method call to the named channel through the engine's Dart executor, as the Dart
     * side would, then returns the Reply. Callers read the Reply straight away, so their
     * assertions assume the handler has replied before invokeMethod returns.
     */
    static Reply call(MainActivity main, String channel, String method, Object args) {
        Reply reply = new Reply();
        main.getFlutterEngine().getDartExecutor().invokeMethod(channel, new MethodCall(method, args), reply);
        return reply;
    }

    /**
     * Runs the main looper's tasks that fall due within the given milliseconds of simulated time.
     * idle(0) runs only the tasks already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds the intent the player activity reads: a serializable info map with title Clip and
     * autoPlay true, plus the media URL.
     */
    static Intent playerIntent() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("title", "Clip");
        info.put("autoPlay", true);
        Intent intent = new Intent().putExtra("mediaInfo", info).putExtra("mediaURL", URL);
        return intent;
    }

    /**
     * Takes the first child of the first child of the content frame. This only works while
     * PlayerActivity puts the overlay first inside its root layout; a different layout makes the
     * cast fail.
     */
    static PlayerOverlayView overlay(PlayerActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (PlayerOverlayView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void webViewVersionComesFromAnInstalledPackageElseNull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any package is installed the lookup finds nothing and replies null. After a
        // package with a version name is installed, the same call replies with that name, and an
        // unknown method on the channel answers notImplemented.
        assertNull(call(main, "com.weltwoche.webviewInfo", "getWebViewVersion", null).value);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.chrome";
        info.versionName = "120.0.1";
        shadowOf(main.getPackageManager()).installPackage(info);
        assertEquals("120.0.1", call(main, "com.weltwoche.webviewInfo", "getWebViewVersion", null).value);
        assertTrue(call(main, "com.weltwoche.webviewInfo", "other", null).notImplemented);
    }

    @Test
    public void startPlayerActivityStartsThePlayerOrAnswersInvalidArgument() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HashMap<String, Object> args = new HashMap<>();
        args.put("mediaInfo", new HashMap<String, Object>());
        // mediaInfo alone, without mediaURL, is refused with INVALID_ARGUMENT and no activity
        // starts.
        Reply missing = call(main, "com.weltwoche.jwplayer/player_activity", "startPlayerActivity", args);
        assertEquals("INVALID_ARGUMENT", missing.error);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once mediaURL is added, the call starts PlayerActivity with the URL as a string extra
        // and the info map as a serializable extra.
        args.put("mediaURL", URL);
        call(main, "com.weltwoche.jwplayer/player_activity", "startPlayerActivity", args);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getStringExtra("mediaURL"));
        assertTrue(started.getSerializableExtra("mediaInfo") instanceof HashMap);
    }

    @Test
    public void playsTheMediaWithItsTitleSavesOnPauseResumesWhenRecreatedAndDestroyReleases() {
        // setup runs create, start and resume; with autoPlay set, the player is playing after 2000
        // ms.
        ActivityController<PlayerActivity> host = Robolectric.buildActivity(PlayerActivity.class, playerIntent()).setup();
        idle(2000);
        PlayerOverlayView view = overlay(host.get());
        assertEquals("Clip", view.getPlayer().getPlaylistItem().getTitle());
        assertEquals(PlayerState.PLAYING, view.getPlayer().getState());
        // Pausing the host stores the current position in the player_positions preferences under
        // the media URL. saved > 1 shows that about 2 s had played.
        host.pause();
        double saved = view.getPlayer().getPosition();
        assertTrue(saved > 1);
        assertEquals(saved, host.get().getSharedPreferences("player_positions", 0).getFloat(URL, 0), 0.01);
        host.resume();
        idle(500);
        // Recreating the activity destroys the old one, which releases its player, and builds a
        // new one from the same intent.
        host.recreate();
        assertTrue(view.getPlayer().released);
        idle(2000);
        PlayerOverlayView recreated = overlay(host.get());
        assertEquals(PlayerState.PLAYING, recreated.getPlayer().getState());
        // Resumed from the position saved on the way out, not from the start.
        assertTrue(recreated.getPlayer().getPosition() > saved + 1.5);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playsThePreRollOfTheMediaInfoBeforeTheMedia() {
        Intent intent = playerIntent();
        HashMap<String, Object> ads = new HashMap<>();
        // The pre-roll is the low playlist that sits beside the master one, put under ads.pre in
        // the info map the intent carries.
        ads.put("pre", URL.replace("master", "low"));
        ((HashMap<String, Object>) intent.getSerializableExtra("mediaInfo")).put("ads", ads);
        PlayerOverlayView view = overlay(Robolectric.buildActivity(PlayerActivity.class, intent).setup().get());
        idle(4000);
        // After 4000 ms the media's own position is still 0, because the ad is playing.
        assertEquals(0, view.getPlayer().getPosition(), 0);
        // While the ad plays, the player's duration is the ad's.
        assertEquals(8, view.getPlayer().getDuration(), 0.1);
        // Six more seconds take the total to 10 s, past the end of the 8 s ad, so the media has
        // started and moved beyond 1 s.
        idle(6000);
        assertTrue(view.getPlayer().getPosition() > 1);
    }

    @Test
    public void pipChangesAndTheSpeedPopupReachThePlayer() {
        ActivityController<PlayerActivity> host = Robolectric.buildActivity(PlayerActivity.class, playerIntent()).setup();
        idle(1000);
        PlayerOverlayView view = overlay(host.get());
        // Marks the PiP controller as having been in PiP. Leaving PiP through the activity
        // callback must clear the flag, which shows the change reaches the player view.
        view.getPlayerView().pipController.wasInPip = true;
        host.get().onPictureInPictureModeChanged(false, new Configuration());
        assertFalse(view.getPlayerView().pipController.wasInPip);

        // The overlay's Speed button opens the popup; its 1.5 row sets the rate, checked when it opens again.
        assertEquals("Speed", view.getSpeedButton().getText().toString());
        view.getSpeedButton().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.rate15Container).performClick();
        // idle(0) lets any tasks posted by the click run before the popup's state is checked.
        idle(0);
        assertFalse(popup.isShowing());
        // The rate counts as applied if any one of the view's providers holds 1.5.
        boolean changed = false;
        for (PlayerBridge provider : view.getPlayerView().providers) {
            changed |= ((MediaPlayerImpl) provider).playbackRate == 1.5f;
        }
        assertTrue(changed);
        // Reopening the popup shows the checkmark on the 1.5 row and hides the one on the rate1
        // row.
        view.getSpeedButton().performClick();
        View checks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, checks.findViewById(R.id.rate15ContainerCheckmarkImageView).getVisibility());
        assertEquals(View.GONE, checks.findViewById(R.id.rate1ContainerCheckmarkImageView).getVisibility());
    }

    @Test
    public void theStartCommandPrintsWhatThePlayerReportsWhileItSetsUp() throws Exception {
        // System.out is swapped for a buffer while Start runs and put back afterwards, so
        // everything Start prints can be searched.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        new Start().run();
        System.setOut(out);
        // The shipped calls: the pre-roll's impression, and the error of the media file that does not exist.
        assertTrue(printed.toString().contains("EVENT AD_IMPRESSION"));
        assertTrue(printed.toString().contains("EVENT ERROR"));
    }
}
