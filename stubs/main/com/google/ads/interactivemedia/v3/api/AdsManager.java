// Stand-in for the Google IMA SDK's AdsManager: plays the one linear ad of a client-side ads request through the app's VideoAdPlayer.
package com.google.ads.interactivemedia.v3.api;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.Collections;
import java.util.List;

/**
 * init() loads the ad into the player (LOADED); start() pauses the content and plays it. The ad
 * starts, pauses, resumes, ends and fails as the player's callbacks report; its progress and
 * quartiles come from the player's getAdProgress() (or the last onAdProgress) every POLL_MS.
 * When the ad ends, is skipped, fails or its break is discarded, the content resumes. A click on
 * the ad container while an ad with a click-through URL plays fires CLICKED, opens the URL and
 * pauses the ad.
 */
public final class AdsManager extends BaseManager implements VideoAdPlayer.VideoAdPlayerCallback {
    private final VideoAdPlayer player;
    private final ViewGroup container;
    private final String clickThrough;
    private final AdMediaInfo media;
    private final Ad loadedAd;
    private VideoProgressUpdate reported = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    private boolean loaded;
    private boolean contentPaused;
    private boolean adStarted;
    private boolean done;

    AdsManager(AdDisplayContainer display, String mediaUrl, double skipTimeOffset, String clickThrough) {
        player = display.getPlayer();
        container = display.getAdContainer();
        this.clickThrough = clickThrough;
        media = new AdMediaInfo(mediaUrl);
        loadedAd = new Ad(new AdPodInfo(0, -1), skipTimeOffset);
    }

    @Override
    public void init() {
        if (loaded || destroyed) {
            return;
        }
        loaded = true;
        player.addCallback(this);
        player.loadAd(media, loadedAd.getAdPodInfo());
        fire(AdEvent.AdEventType.LOADED, loadedAd);
    }

    public void start() {
        if (!loaded || contentPaused || done || destroyed) {
            return;
        }
        contentPaused = true;
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, null);
        player.playAd(media);
        startPolling();
        if (clickThrough != null && container != null) {
            container.setOnClickListener(v -> click());
        }
    }

    private void click() {
        if (!adStarted || done || destroyed) {
            return;
        }
        fire(AdEvent.AdEventType.CLICKED, loadedAd);
        container.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickThrough))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        player.pauseAd(media);
    }

    public void pause() {
        if (contentPaused && !done) {
            player.pauseAd(media);
        }
    }

    public void resume() {
        if (contentPaused && !done) {
            player.playAd(media);
        }
    }

    /** Only a skippable ad, once its time has reached the skip offset. */
    public void skip() {
        if (adStarted && !done && loadedAd.isSkippable() && adTime >= loadedAd.getSkipTimeOffset()) {
            fire(AdEvent.AdEventType.SKIPPED, loadedAd);
            end();
        }
    }

    public void discardAdBreak() {
        end();
    }

    /** Seconds into the content of each ad break: the one break here is a pre-roll. */
    public List<Float> getAdCuePoints() {
        return Collections.singletonList(0f);
    }

    @Override
    public void destroy() {
        if (loaded && !done) {
            player.stopAd(media);
        }
        player.removeCallback(this);
        super.destroy();
    }

    @Override
    void poll() {
        VideoProgressUpdate update = player.getAdProgress();
        if (update.getDuration() <= 0) {
            update = reported;
        }
        if (adStarted && update.getDuration() > 0) {
            progress(update.getCurrentTime(), update.getDuration());
        }
    }

    private void end() {
        if (done || !loaded) {
            return;
        }
        done = true;
        stopPolling();
        if (container != null) {
            container.setOnClickListener(null);
            container.setClickable(false);
        }
        ad = null;
        player.stopAd(media);
        player.removeCallback(this);
        if (contentPaused) {
            fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
        }
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED, null);
    }

    private void played() {
        if (!contentPaused || done) {
            return;
        }
        if (adStarted) {
            fire(AdEvent.AdEventType.RESUMED, loadedAd);
        } else {
            adStarted = true;
            ad = loadedAd;
            fire(AdEvent.AdEventType.STARTED, loadedAd);
        }
    }

    @Override
    public void onPlay(AdMediaInfo adMediaInfo) {
        played();
    }

    @Override
    public void onResume(AdMediaInfo adMediaInfo) {
        played();
    }

    @Override
    public void onPause(AdMediaInfo adMediaInfo) {
        if (adStarted && !done) {
            fire(AdEvent.AdEventType.PAUSED, loadedAd);
        }
    }

    @Override
    public void onEnded(AdMediaInfo adMediaInfo) {
        if (!contentPaused || done) {
            return;
        }
        if (adStarted) {
            fire(AdEvent.AdEventType.COMPLETED, loadedAd);
        }
        // Later, as the SDK answers a player's callback: the player may still be calling its callbacks.
        handler.post(this::end);
    }

    @Override
    public void onError(AdMediaInfo adMediaInfo) {
        if (!done) {
            error("The ad player could not play " + media.getUrl());
            handler.post(this::end);
        }
    }

    @Override
    public void onVolumeChanged(AdMediaInfo adMediaInfo, int percent) {
    }

    /** Kept for the next poll, which reports it: a listener that reads the player's progress must not re-enter here. */
    @Override
    public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate progress) {
        reported = progress;
    }
}
