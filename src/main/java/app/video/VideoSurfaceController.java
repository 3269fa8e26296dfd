/*
 * Builds and manages the view that shows video for a player session. rebuildSurface, always run
 * through the main handler, replaces the aspect layout with a new one holding a surface or texture
 * view plus a black cover view. It inserts the layout just after the last aspect layout in the
 * player view. The render target's callback waits on the surfaceReady latch until showPlayer
 * counts it down, then hands the surface to the session; setAutoStart arms that latch and queues
 * the rebuild. setVideoSize applies an aspect ratio by scale mode, and setVisibility shows or
 * hides the cover.
 */
package app.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.VideoSize;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.jwplayer.pub.view.JWPlayerView;

import java.util.concurrent.CountDownLatch;

import app.webbridge.PlayerStateTracker;

import playback.exo.ExoPlaybackController;
import playback.exo.PlayerControl;

import surface.RenderTarget;
import surface.SurfaceRenderView;
import surface.TextureRenderView;

public abstract class VideoSurfaceController implements ExoPlaybackController.PlayerControls {

    public final Context context;
    public final JWPlayerView playerView;
    public final Handler mainHandler;
    public final PlayerStateTracker displaySettings;
    /**
     * Replaced on every rebuild; changes to it are posted to mainHandler.
     */
    public AspectRatioFrameLayout aspectLayout;
    /**
     * The current render target, a SurfaceRenderView when a surface is required and a
     * TextureRenderView otherwise.
     */
    public RenderTarget surfaceHolder;
    public PlayerControl videoOutput;
    /**
     * Black overlay above the render view, whose visibility setVisibility controls.
     */
    public View coverView;
    /**
     * Created fresh by setAutoStart once the last one was counted down; onSurfaceReady blocks on it
     * until showPlayer counts it down.
     */
    public CountDownLatch surfaceReady;

    /**
     * While true, setAutoStart queues no rebuild.
     */
    public boolean placeholderActive;
    /**
     * A value of -1 means no track index is saved.
     */
    public int savedTrackIndex = -1;
    /**
     * Set by showError; rebuildSurface hides an auto-started layout only while this is false.
     */
    public boolean surfaceShown = false;

    public VideoSurfaceController(
            Context context,
            JWPlayerView playerView,
            Handler mainHandler,
            PlayerStateTracker displaySettings) {
        this.context = context;
        this.playerView = playerView;
        this.mainHandler = mainHandler;
        this.displaySettings = displaySettings;
    }

    @Override
    public final void setPlayerSession(PlayerControl playerSession) {
        this.videoOutput = playerSession;
    }

    @Override
    public final void setAutoStart(boolean autoStart) {
        // A new latch is made unless the current one is still closed, so a surface callback that
        // is waiting or arrives later waits for the next showPlayer.
        surfaceReady = surfaceReady != null && surfaceReady.getCount() > 0 ? surfaceReady : new CountDownLatch(1);
        // A rebuild is queued when no holder exists or the config requires a surface view, and
        // only while no placeholder is active. The surface-view flag is read now, before posting.
        if (surfaceHolder == null || displaySettings.config.isSurfaceRequired()) {
            if (!placeholderActive) {
                boolean needSurfaceView = displaySettings.config.isSurfaceRequired();
                mainHandler.post(() -> rebuildSurface(needSurfaceView, autoStart));
            }
        }
    }

    @Override
    public final void setVideoSize(VideoSize videoSize) {
        // A zero width or height gives ratio 0. For example, width 1920, height 1080 and ratio 1.0
        // give 1.777.
        float aspect =
                videoSize.height == 0 || videoSize.width == 0
                        ? 0.0f
                        : videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height;
        // A scale mode outside these cases posts nothing and leaves the layout as it is, and
        // "none" is handled like "uniform".
        switch (displaySettings.config.getScaleMode()) {
            case "none":
            case "uniform":
                mainHandler.post(() -> applyUniformAspect(aspect));
                break;

            case "fill":
                mainHandler.post(() -> applyFillAspect(aspect));
                break;

            case "exactfit":
                // Exact fit stretches to fill the view and does not use the computed ratio.
                mainHandler.post(this::applyExactFit);
                break;
        }
    }

    @Override
    public final void showError() {
        surfaceShown = true;
        if (aspectLayout != null) {
            aspectLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideControls() {
        // The surface is attached only when a holder exists and its surface is valid; videoOutput
        // is used without a null check.
        if (surfaceHolder != null) {
            Surface surface = surfaceHolder.getSurface();
            if (surface.isValid()) {
                videoOutput.setVideoSurface(surface);
            }
        }
    }

    @Override
    public final void showPlayer() {
        // setAutoStart must have run first so that surfaceReady has been created.
        surfaceReady.countDown();
    }

    @Override
    public final void setVisibility(int visibility) {
        mainHandler.post(() -> setCoverVisibility(visibility));
    }

    /**
     * Rebuilds without auto-start, so the new layout is never hidden.
     */
    public final void refreshSurface(boolean useSurfaceView) {
        mainHandler.post(() -> rebuildSurface(useSurfaceView, false));
    }

    private void applyFillAspect(float aspectRatio) {
        // Zoom mode fills the view at the given ratio, cropping whatever falls outside.
        aspectLayout.setAspectRatio(aspectRatio);
        aspectLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }

    private void rebuildSurface(boolean useSurfaceView, boolean autoStart) {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // The previous layout and all its views are discarded on each rebuild.
        playerView.removeView(aspectLayout);

        aspectLayout = new AspectRatioFrameLayout(context);
        aspectLayout.setLayoutParams(params);

        if (useSurfaceView) {
            surfaceHolder = new SurfaceRenderView(context);
        } else {
            surfaceHolder = new TextureRenderView(context);
        }
        surfaceHolder.getView().setLayoutParams(params);
        surfaceHolder.setListener(surfaceCallback);

        coverView = new View(context);
        coverView.setBackgroundColor(Color.BLACK);
        coverView.setLayoutParams(params);

        aspectLayout.addView(surfaceHolder.getView());
        // The cover view is added second, so it draws above the video.
        aspectLayout.addView(coverView);

        // find last AspectRatioFrameLayout index
        int lastArfIndex = -1;
        // For example, with children [controls, aspect layout, overlay], lastArfIndex is 1 and the
        // new layout goes in at index 2, staying below the overlay. When no aspect layout is
        // found, it goes in at index 0.
        for (int i = 0; i < playerView.getChildCount(); i++) {
            View child = playerView.getChildAt(i);
            if (child instanceof AspectRatioFrameLayout) {
                lastArfIndex = i;
            }
        }

        // keep hidden until the surface has been shown
        if (autoStart && !surfaceShown) {
            // It stays gone until showError makes it visible.
            aspectLayout.setVisibility(View.GONE);
        }

        playerView.addView(aspectLayout, lastArfIndex + 1);
    }

    public SurfaceCallback surfaceCallback =
            new SurfaceCallback() {
                @Override
                public final void onSurfaceReady() {
                    // Blocks the calling thread until showPlayer counts the latch down. An
                    // interrupt only prints the stack trace and the surface is not attached.
                    try {
                        if (surfaceReady != null) {
                            surfaceReady.await();
                            if (videoOutput != null) {
                                videoOutput.setVideoSurface(surfaceHolder.getSurface());
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onSurfaceDestroyed() {
                    // Clears the session's surface when the view's surface goes away.
                    if (videoOutput != null) videoOutput.setVideoSurface(null);
                }
            };

    private void applyUniformAspect(float aspectRatio) {
        // Fit mode shows the whole frame inside the view at the given ratio.
        aspectLayout.setAspectRatio(aspectRatio);
        aspectLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    private void setCoverVisibility(int visibility) {
        if (coverView != null) coverView.setVisibility(visibility);
    }

    private void applyExactFit() {
        aspectLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }
}
