/*
 * Implements the IMA VideoAdPlayer on top of a player built by PlayerFactory. It turns SDK calls
 * into player creation and control, and player state changes back into SDK callbacks. adActive
 * gates every callback to the SDK. currentUrl, position and duration survive the player being
 * destroyed on app pause and recreated on resume. The usual order is: loadAd creates a player for
 * the resolved URL, playAd marks the ad active, resumes if possible and starts the media loader,
 * and the loader's completion calls release. A progress timer runs only while the player is ready
 * and playing.
 */
package ads2;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import app.webbridge.PlayerBridge;
import app.webbridge.PlayerController;
import listeners.PlaybackStateListener;
import medialoader.LoadListener;
import medialoader.MediaLoader;
import medialoader.SourceLoader;
import playback.exo.PlayerControl;
import playback.exo.PlayerFactory;
import progress.AdProgressTimer;
import lifecycle.ContentPauseListener;
import lifecycle.PlaybackLifecycle;
import lifecycle.LifecycleEvent;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerAdapter
        implements VideoAdPlayer, LoadListener, PlaybackLifecycle, ContentPauseListener, PlaybackStateListener {
    /**
     * Filled by the SDK through addCallback, and every notification loops over all entries.
     */
    public final List<VideoAdPlayerCallback> callbacks = new ArrayList<>(1);
    public final LifecycleEventDispatcher lifecycleDispatcher;
    public final PlayerBridge playerBridge;
    public final PlayerController playerController;
    public final PlayerFactory playerFactory;
    public MediaLoader mediaLoader;
    public boolean adActive;
    public String currentUrl = "";
    /**
     * -1 means unknown, and onPause stores the last position here before the player is dropped, so
     * the recreated player is built with it.
     */
    public long position = -1;
    public long duration = -1;
    public PlayerControl mediaPlayer;
    public AdProgressTimer positionTimer;
    public AdMediaInfo mediaInfo;
    /**
     * True when loadAd switched to a new URL, so the first playing report sends onPlay rather than
     * onResume.
     */
    public boolean resuming = false;
    public ImaAdTracker tracker;
    public final SourceLoader sourceLoader;

    public VideoPlayerAdapter(LifecycleEventDispatcher eventDispatcher, PlayerFactory playerFactory, PlayerBridge playerBridge, PlayerController playerController, MediaLoader mediaLoader, SourceLoader sourceLoader) {
        lifecycleDispatcher = eventDispatcher;
        this.playerBridge = playerBridge;
        this.playerController = playerController;
        this.playerFactory = playerFactory;
        this.mediaLoader = mediaLoader;
        this.sourceLoader = sourceLoader;
        eventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        eventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.add(videoAdPlayerCallback);
    }

    /**
     * The volume is 0 or 100 when it comes from setMuted.
     */
    public final void notifyVolumeChanged(int volume) {
        if (adActive) {
            for (VideoAdPlayerCallback cb : callbacks) {
                cb.onVolumeChanged(mediaInfo, volume);
            }
        }
    }

    public final void startPlayback(String sourceUrl) {
        currentUrl = sourceUrl;
        // A null URL is stored as an empty string, so later equals and isEmpty checks never see
        // null.
        if (sourceUrl == null) {
            currentUrl = "";
        }
        adActive = true;
        if (playerFactory.getPlayer() != null) {
            // Any player the factory still holds, from this adapter or another user, is destroyed
            // before the new one is created.
            playerFactory.onDestroy(true);
        }
        mediaPlayer = playerFactory.createPlayer(currentUrl, false, position, false, -1, null, 1.0f, null, false);
        if (mediaPlayer != null) {
            // The ad starts muted exactly when the player controller is fullscreen.
            setMuted(playerController.isFullscreen());
            mediaPlayer.getAnalytics().addStateListener(this);
        }
    }

    @Override
    public final void onLoadCompleted() {
        // The media loader finishing ends the ad state through release.
        release();
    }

    @Override
    public final void onLoadStarted() {
    }

    public final void setMuted(boolean shouldMute) {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setVolume(shouldMute ? 0.0f : 1.0f);
        notifyVolumeChanged(shouldMute ? 0 : 100);
    }

    /**
     * Player Related
     */

    public final void resetState() {
        if (this.positionTimer != null) {
            this.positionTimer.cancel();
            this.positionTimer = null;
        }
        if (mediaPlayer != null) {
            // The factory's player is destroyed only if it is still this adapter's. If the factory
            // now holds another player, that player is left alone, and mediaPlayer keeps its old
            // reference.
            if (playerFactory.getPlayer() == mediaPlayer) {
                playerFactory.onDestroy(true);
                mediaPlayer = null;
            }
        }
        position = -1;
        duration = -1;
        adActive = false;
        currentUrl = "";
    }

    public final void resumeIfReady() {
        // Playback starts only when the lifecycle is RESUMED or the controller is buffering.
        // Otherwise a later onResume retries.
        if (lifecycleDispatcher.getLifecycle() != null &&
                (lifecycleDispatcher.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED || playerController.isBuffering())) {
            adActive = true;
            // Recreates the player that onPause dropped, built with the saved position.
            if (mediaPlayer == null) {
                startPlayback(currentUrl);
            }
            if (mediaPlayer != null) {
                mediaPlayer.setPlayWhenReady(true);
            }
        }
    }

    /**
     * IMA related
     */
    @Override
    public VideoProgressUpdate getAdProgress() {
        // Stays VIDEO_TIME_NOT_READY until the player reports a duration other than -1. Every call
        // pushes the result to all callbacks, even when it is not ready.
        VideoProgressUpdate progress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        if (adActive && mediaPlayer != null && mediaPlayer.getDuration() != -1) {
            position = mediaPlayer.getPosition();
            duration = mediaPlayer.getDuration();
            progress = new VideoProgressUpdate(position, duration);
        }
        for (VideoAdPlayerCallback cb : callbacks) {
            cb.onAdProgress(mediaInfo, progress);
        }
        return progress;
    }

    @Override
    public int getVolume() {
        // Scales the 0 to 1 volume to a percentage, so 0.5 becomes 50. Without a player it returns
        // 0.
        return (int) ((mediaPlayer != null ? mediaPlayer.getVolume() : 0.0f) * 100.0f);
    }

    /**
     * Player Events related
     */
    @Override
    public final void onPlayerStateChanged(boolean isPlaying, int state) {
        switch (state) {
            // When ready, the first playing report after a URL change sends onPlay, and later ones
            // send onResume. A not-playing report sends onPause.
            case Player.STATE_READY:
                if (isPlaying) {
                    if (resuming) {
                        resuming = false;
                        if (adActive) {
                            for (VideoAdPlayerCallback cb : callbacks) {
                                cb.onPlay(mediaInfo);
                            }
                            // The player bridge hears only about the first play of a URL, not
                            // about resumes.
                            playerBridge.notifyAdPlaying();
                        }
                    } else {
                        if (adActive) {
                            for (VideoAdPlayerCallback cb : callbacks) {
                                cb.onResume(mediaInfo);
                            }
                        }
                    }
                    if (positionTimer == null) {
                        Log.e("IMADBG", "creating position worker with mMediaPlayer = " + mediaPlayer);
                        // One timer per playing stretch; it is dropped on pause, on ending and on
                        // buffering.
                        positionTimer = new AdProgressTimer(mediaPlayer, this.tracker);
                    }
                    positionTimer.start();
                } else {
                    notifyPaused();
                    if (positionTimer != null) {
                        positionTimer.cancel();
                        positionTimer = null;
                    }
                }
                break;
            // The timer is stopped before onEnded is sent.
            case Player.STATE_ENDED:
                if (positionTimer != null) {
                    positionTimer.cancel();
                    positionTimer = null;
                }
                notifyEnded();
                break;
            // Buffering only stops the timer, and no SDK callback is sent.
            case Player.STATE_BUFFERING:
                if (positionTimer != null) {
                    positionTimer.cancel();
                    positionTimer = null;
                }
                break;
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    public final void notifyPaused() {
        if (adActive) {
            for (VideoAdPlayerCallback cb : callbacks) {
                cb.onPause(mediaInfo);
            }
        }
    }

    public final void notifyEnded() {
        if (adActive) {
            for (VideoAdPlayerCallback cb : callbacks) {
                cb.onEnded(mediaInfo);
            }
        }
    }

    @Override
    public final void onPlayerError(Exception ex) {
        ex.printStackTrace();
        if (adActive) {
            for (VideoAdPlayerCallback cb : callbacks) {
                cb.onError(mediaInfo);
            }
        }
    }

    @Override
    public final void onPause() {
        // Without a player (dropped by an earlier pause, or not created) the saved position stays.
        if (adActive && mediaPlayer != null) {
            if (positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }
            // The position is saved before the player is destroyed, so resumeIfReady can rebuild
            // the player from this point.
            position = mediaPlayer.getPosition();
            playerFactory.onDestroy(false);
            mediaPlayer = null;
        }
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final void onResume() {
        // Resume only restarts playback for an ad that is still active.
        if (!adActive) {
            return;
        }
        resumeIfReady();
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        String sourceUrl = adMediaInfo.getUrl();
        String adMediaInfoUrl = sourceLoader.resolve(sourceUrl);
        mediaInfo = adMediaInfo;
        adActive = false;
        // Loading the same resolved URL again leaves resuming false, so the first playing report
        // then sends onResume.
        resuming = !adMediaInfoUrl.equals(currentUrl);
        startPlayback(adMediaInfoUrl);
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        if (adMediaInfo != null) {
            mediaInfo = adMediaInfo;
        }
        if (mediaPlayer != null) {
            // The player is paused only when the factory's current source is still this ad's URL.
            if (currentUrl != null && !currentUrl.isEmpty() && TextUtils.equals(currentUrl, playerFactory.getSourceUrl())) {
                mediaPlayer.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        adActive = true;
        mediaInfo = adMediaInfo;
        resumeIfReady();
        // This adapter is the load listener, so the loader's completion ends up in onLoadCompleted
        // and then release.
        mediaLoader.load(this);
    }

    @Override
    public void release() {
        // Clears the ad info and the first-play flag, then resets the player state in the same way
        // stopAd does.
        mediaInfo = null;
        resuming = false;
        resetState();
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        // Unlike release, stopAd keeps the given ad info.
        mediaInfo = adMediaInfo;
        resetState();
    }
}
