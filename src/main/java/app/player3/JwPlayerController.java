/*
 * Turns playback commands into JavaScript calls on the player page through the script runner, and
 * reads state, duration and position from playbackState. Ad listener callbacks keep adActive
 * current, and seek refuses to move while it is set; rewind and fastForward also go through seek,
 * so they are blocked too. Playback rate changes also go to the cast controller when one is
 * present.
 */
package app.player3;

import events.AdCreativeCompanion;
import events.CompanionAsset;
import events.IndexedEvent;

import ads.json.ParserProvider;
import ads.json.PlaylistItemParser;

import app.related.RelatedAnalytics;
import app.related.RelatedController;
import app.webbridge.ScriptRunner;

import playlist.PlaylistItem;

import ui.visibility.PlayerConfig;

import player.PauseReason;
import player.PlayReason;
import player.PlayerState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// Mediates play pause
public final class JwPlayerController implements PlayerController, app.playback.PlayerController,
        controllers.PlaybackController {
    public final RelatedController playlistContext;
    public final ScriptRunner bridge;
    public final app.webbridge.PlayerController playbackState;
    /**
     * Set by onCompanionAsset and cleared by onAdCreativeCompanion and onPlaybackResumed.
     */
    public boolean adActive = false;
    public final com.jwplayer.a.g_2 castController;

    public JwPlayerController(
            ScriptRunner bridge,
            app.webbridge.PlayerController playbackState,
            com.jwplayer.a.g_2 castController, RelatedController relatedController) {
        this.bridge = bridge;
        this.playbackState = playbackState;
        this.castController = castController;
        this.playlistContext = relatedController;
    }

    @Override
    public void play() {
        bridge.runScript("playerInstance.play(true);", true, true);
    }

    /** The page's volume runs from 0 to 100. */
    @Override
    public void setVolume(float volume) {
        // Math.round turns the float into an int for %d, so 49.6 is sent as 50, and Locale.US
        // keeps the digits ASCII.
        bridge.runScript(String.format(Locale.US, "playerInstance.setVolume(%d);", Math.round(volume)), true, true);
    }

    @Override
    public void pause() {
        bridge.runScript("playerInstance.pause(true);", true, true);
    }

    @Override
    public void loadPlaylistItem(PlaylistItem playlistItem, int currentIndex, int autoPlayTimer) {
        final RelatedAnalytics r = playlistContext.relatedAnalytics;
        JSONObject feedData = playlistContext.feedData;
        String currentUrl = playlistContext.currentUrl;
        PlaylistItemParser parser = ParserProvider.get();

        // A failed put is only printed, and the partly filled object is still reported below.
        JSONObject clickJson = new JSONObject();
        try {
            clickJson.put("item", parser.toJson(playlistItem));
            clickJson.put("feedData", feedData);
            clickJson.put("auto", true);
            clickJson.put("autoplaytimer", autoPlayTimer);
            clickJson.put("position", currentIndex);
            clickJson.put("method", "manual");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Report the play to related analytics
        r.tracker.triggerPluginEvent("play", RelatedAnalytics.buildClickJson(clickJson, currentUrl));

        // Put a single-item playlist into the playback state
        List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(playlistItem);
        // The playback state gets a one-item playlist together with the related controller's
        // current media before the page loads the item.
        PlayerConfig playerConfig = new PlayerConfig.PlayerConfigBuilder().playlist(playlist).currentMedia(playlistContext.currentMedia).build();
        playbackState.setMediaItem(playerConfig);

        //Load the content media item

        String itemJson = ParserProvider.get().toJson(playlistItem).toString();
        // The item is loaded first and then played, using JSON serialized the same way as the
        // analytics item.
        bridge.runScript(String.format("playerInstance.load(%s);", itemJson), true, true);
        bridge.runScript("playerInstance.play(true);", true, true);
    }

    @Override
    public void stop() {
        // State is reset before the page is told to stop.
        playbackState.reset();
        bridge.runScript("playerInstance.stop();", true, true);
    }

    @Override
    public void rewind() {
        double duration = playbackState.getDuration();
        boolean isDvr = duration < 0;
        double position = playbackState.getPosition() - 15;
        if (isDvr) {
            position = position <= 0 ? position : duration;
            seek(position);
        } else {
            // Off DVR the target is 15 seconds back, floored at 0: from 10 seconds it becomes -5
            // and then 0.
            position = position >= 0 ? position : 0;
            seek(position);
        }
    }

    @Override
    public void fastForward() {
        double duration = playbackState.getDuration();
        // A negative duration marks DVR playback, where positions are negative offsets from the
        // live edge at 0.
        boolean isDvr = duration < 0;
        double position = playbackState.getPosition() + 15;
        if (isDvr) {
            // Past the live edge (0) the target is the live edge.
            position = position <= 0 ? position : 0;
            seek(position);
        } else {
            // Only the lower bound is set here and seek caps the upper end, so at 95 of 100 the
            // target 110 becomes 100.
            position = position >= 0 ? position : 0;
            seek(position);
        }
    }

    @Override
    public void seek(double position) {
        // Seeks are dropped while an ad is active.
        if (adActive) {
            return;
        }

        double duration = playbackState.getDuration();
        boolean isDvr = duration < 0;

        // On DVR the target cannot go before the window start given by duration: with duration
        // -120, a target of -200 becomes -120. Otherwise the target is capped at duration.
        if (isDvr) {
            position = Math.max(position, duration);
        } else {
            position = Math.min(position, duration);
        }
        // %s prints the double in Java form, such as 30.0.
        bridge.runScript(String.format("playerInstance.seek(%s);", position), true, true);
    }

    @Override
    public void playWithReason(PlayReason reason) {
        String command = reason.toString();
        // The reason text is lowercased with Locale.US so the result does not depend on the device
        // locale.
        String script = "playerInstance.play({'reason':'" + command.toLowerCase(Locale.US) + "'});";

        bridge.runScript(script, true, true);
    }

    @Override
    public void setPlaybackRate(float speed) {
        bridge.runScript(String.format("playerInstance.setPlaybackRate(%s);", speed), true, true);
        // The speed is also passed to castController.a only when castController is set and its a()
        // check returns true.
        boolean isCasting = castController != null && castController.a();
        if (isCasting) {
            castController.a.a(speed);
        }
    }

    @Override
    public void pauseWithReason(PauseReason reason) {
        String command = reason.toString();
        // A reason whose toString is CLICK_THROUGH produces
        // playerInstance.pause({'reason':'click_through'});.
        String script = "playerInstance.pause({'reason':'" + command.toLowerCase(Locale.US) + "'});";

        bridge.runScript(script, true, true);
    }

    @Override
    public void onAdCreativeCompanion(AdCreativeCompanion event) {
        adActive = false;
    }

    @Override
    public void onPlaybackResumed(IndexedEvent event) {
        adActive = false;
    }

    @Override
    public void onCompanionAsset(CompanionAsset event) {
        adActive = true;
    }

    @Override
    public PlayerState getState() {
        return playbackState.getState();
    }

    @Override
    public boolean isAutoPlay() {
        return playbackState.isAutoPlay();
    }

    @Override
    public boolean isPipSupported() {
        // Picture-in-picture is always reported as unsupported.
        return false;
    }

    @Override
    public PlayerConfig getConfig() {
        return playbackState.getMediaItem();
    }
}
