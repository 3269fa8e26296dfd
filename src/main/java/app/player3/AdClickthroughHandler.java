/*
 * Keeps an ad-playing flag and a clickthrough url, both updated by listener callbacks, and on a
 * click tells the page, opens the url in a browser and pauses playback. openClickThrough does
 * nothing until onCompanionAsset has set the flag and onRichMediaFile has stored a non-empty url.
 */
package app.player3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.listeners.AdCreativeCompanionListener;
import app.listeners.CompanionAssetListener;
import app.listeners.RichMediaFileListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.TextIndexEventListener;

import app.event.AdEvent2;
import app.event.PlaylistEvent;
import app.event.SetupEvent;
import app.webbridge.WebPlayerBridge;

import eventdispatch.ErrorEventSource;
import eventdispatch.EventFilter;
import eventdispatch.EventSource;

import events.AdCreativeCompanion;
import events.CompanionAsset;
import events.IndexedEvent;
import events.RichMediaFile;
import events.TextIndexEvent;

import player.PauseReason;
import player.PlayerState;

// Tracks whether an ad break is active and the current ad's clickthrough url,
// and opens that url on a click.
public final class AdClickthroughHandler implements AdCreativeCompanionListener, CompanionAssetListener, RichMediaFileListener, PlaybackResumedListener, TextIndexEventListener {

    public final Context context;
    public final PlayerController adPresenter;
    public final PlayerBridgeHolder playerBridge;
    public final app.webbridge.PlayerController playerState;
    public final WebPlayerBridge adState;
    /**
     * Set true only by onCompanionAsset and cleared by the other three state callbacks; it gates
     * openClickThrough.
     */
    public boolean adPlaying = false;
    public String clickThroughUrl;

    public AdClickthroughHandler(
            Context context,
            PlayerController adPresenter,
            PlayerBridgeHolder playerBridge,
            EventFilter adEvents,
            EventSource instreamEvents,
            ErrorEventSource setupEvents,
            app.webbridge.PlayerController playerState,
            WebPlayerBridge adState) {
        this.context = context;
        this.adPresenter = adPresenter;
        this.playerBridge = playerBridge;
        this.playerState = playerState;
        this.adState = adState;

        // Registers this handler for ad impression, break start, break end, playlist item and
        // setup error events.
        adEvents.addListener(AdEvent2.AD_IMPRESSION, this);
        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        instreamEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
    }

    @Override
    public void onAdCreativeCompanion(AdCreativeCompanion event) {
        adPlaying = false;
    }

    @Override
    public void onRichMediaFile(RichMediaFile event) {
        // The string the event returns from getDuration is kept as the url opened by
        // openClickThrough.
        clickThroughUrl = event.getDuration();
    }

    @Override
    public void onPlaybackResumed(IndexedEvent event) {
        adPlaying = false;
    }

    @Override
    public void onCompanionAsset(CompanionAsset event) {
        adPlaying = true;
    }

    @Override
    public void onTextIndexEvent(TextIndexEvent event) {
        adPlaying = false;
    }

    // Opens clickthrough url
    public void openClickThrough() {
        if (!adPlaying) {
            return;
        }
        if (clickThroughUrl == null || clickThroughUrl.isEmpty()) {
            // No click through
            return;
        }
        // The page is told about the click before the browser opens.
        playerBridge.bridge.runScript("playerInstance.get('instream').trigger('instreamClick');", true, true);

        // Open browser window
        String adUrl = clickThroughUrl;
        if (adUrl.startsWith("//")) {
            adUrl = "https:" + adUrl;
        }
        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(adUrl));
        // The new-task flag is required when startActivity is called from a context that is not an
        // Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

        // Pause
        if (playerState.getState() == PlayerState.PLAYING) {
            // Only a playing player is paused, and the reason is recorded on adState before the
            // pause is requested.
            adState.clickThroughMode = PauseReason.CLICK_THROUGH;
            adPresenter.pauseWithReason(PauseReason.CLICK_THROUGH);
        }
    }
}
