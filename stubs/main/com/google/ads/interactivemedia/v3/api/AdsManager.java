// Stand-in for the Google IMA SDK's AdsManager: plays the ad breaks of a client-side ads request through the app's VideoAdPlayer.
package com.google.ads.interactivemedia.v3.api;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * The breaks are one ad at 0 for an ad tag, a VMAP's breaks (one ad each) for ad rules. init()
 * fires LOADED; start() plays the break at 0, or has the content resume if there is none; a later
 * break plays when the content's progress, read every POLL_MS, reaches its time (-1: the content's
 * end). A break pauses the content (CONTENT_PAUSE_REQUESTED, AD_BREAK_STARTED) and plays its ad
 * into the player. The ad starts, pauses, resumes, ends and fails as the player's callbacks report;
 * its progress and quartiles come from the player's getAdProgress() (or the last onAdProgress)
 * every POLL_MS. When the ad ends, is skipped, fails or its break is discarded, the break ends
 * (AD_BREAK_ENDED) and the content resumes; after the last break, ALL_ADS_COMPLETED. A click on
 * the ad container while an ad with a click-through URL plays fires CLICKED, opens the URL and
 * pauses the ad.
 */
public final class AdsManager extends BaseManager implements VideoAdPlayer.VideoAdPlayerCallback {
    private final VideoAdPlayer player;
    private final ViewGroup container;
    private final ContentProgressProvider content;
    private final List<Ad> breaks;
    private final List<Ad> pending;
    private Ad loadedAd;
    private VideoProgressUpdate reported = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    private boolean loaded;
    private boolean started;
    private boolean contentPaused;
    private boolean adStarted;
    private boolean done;

    AdsManager(AdDisplayContainer display, List<Ad> breaks, ContentProgressProvider content) {
        player = display.getPlayer();
        container = display.getAdContainer();
        this.content = content;
        this.breaks = breaks;
        pending = new ArrayList<>(breaks);
        loadedAd = breaks.get(0);
    }

    @Override
    public void init() {
        if (loaded || destroyed) {
            return;
        }
        loaded = true;
        player.addCallback(this);
        fire(AdEvent.AdEventType.LOADED, loadedAd);
    }

    public void start() {
        if (!loaded || started || done || destroyed) {
            return;
        }
        started = true;
        startPolling();
        if (loadedAd.getAdPodInfo().getTimeOffset() == 0) {
            playBreak();
        } else {
            fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
        }
    }

    private void playBreak() {
        loadedAd = pending.remove(0);
        contentPaused = true;
        quartiles = 0;
        adTime = 0;
        reported = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, null);
        fire(AdEvent.AdEventType.AD_BREAK_STARTED, loadedAd);
        player.loadAd(loadedAd.media, loadedAd.getAdPodInfo());
        player.playAd(loadedAd.media);
        if (loadedAd.clickThrough != null && container != null) {
            container.setOnClickListener(v -> click());
        }
    }

    private void click() {
        if (!adStarted || done || destroyed) {
            return;
        }
        fire(AdEvent.AdEventType.CLICKED, loadedAd);
        container.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadedAd.clickThrough))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        player.pauseAd(loadedAd.media);
    }

    public void pause() {
        if (contentPaused && !done) {
            player.pauseAd(loadedAd.media);
        }
    }

    public void resume() {
        if (contentPaused && !done) {
            player.playAd(loadedAd.media);
        }
    }

    /** Only a skippable ad, once its time has reached the skip offset. */
    public void skip() {
        if (adStarted && !done && loadedAd.isSkippable() && adTime >= loadedAd.getSkipTimeOffset()) {
            fire(AdEvent.AdEventType.SKIPPED, loadedAd);
            end();
        }
    }

    /**
     * With no break playing, this ends all breaks. The IMA SDK discards only the next one.
     */
    public void discardAdBreak() {
        end();
    }

    /** Seconds into the content of each ad break: 0 for the start, -1 for the end. */
    public List<Float> getAdCuePoints() {
        List<Float> cuePoints = new ArrayList<>();
        for (Ad adBreak : breaks) {
            cuePoints.add((float) adBreak.getAdPodInfo().getTimeOffset());
        }
        return cuePoints;
    }

    @Override
    public void destroy() {
        if (loaded && !done) {
            player.stopAd(loadedAd.media);
        }
        player.removeCallback(this);
        super.destroy();
    }

    @Override
    void poll() {
        if (!contentPaused) {
            VideoProgressUpdate now = content.getContentProgress();
            double at = pending.get(0).getAdPodInfo().getTimeOffset();
            // A post-roll starts once the content's time reaches its duration. The IMA SDK waits
            // for AdsLoader.contentComplete() instead.
            if (now.getDuration() > 0 && now.getCurrentTime() >= (at < 0 ? now.getDuration() : at)) {
                playBreak();
            }
            return;
        }
        VideoProgressUpdate update = player.getAdProgress();
        if (update.getDuration() <= 0) {
            update = reported;
        }
        if (adStarted && update.getDuration() > 0) {
            progress(update.getCurrentTime(), update.getDuration());
        }
    }

    /** Ends the break that plays; without one, or after the last, all breaks. */
    private void end() {
        if (done || !loaded) {
            return;
        }
        boolean last = !contentPaused || pending.isEmpty();
        if (container != null) {
            container.setOnClickListener(null);
            container.setClickable(false);
        }
        ad = null;
        player.stopAd(loadedAd.media);
        if (contentPaused) {
            contentPaused = false;
            adStarted = false;
            fire(AdEvent.AdEventType.AD_BREAK_ENDED, loadedAd);
            fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, null);
        }
        if (last) {
            done = true;
            stopPolling();
            player.removeCallback(this);
            fire(AdEvent.AdEventType.ALL_ADS_COMPLETED, null);
        }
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
            error("The ad player could not play " + loadedAd.media.getUrl());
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
