/*
 * Switches video output onto a placeholder surface and back. hideLoading saves the selected video
 * track, points the output at a placeholder surface and tears down the real surface. showLoading
 * then restores the saved track and queues a surface rebuild if none exists. Entering
 * picture-in-picture also tears down the surface, and the inherited placeholderActive and
 * savedTrackIndex carry state between the calls.
 */
package app.video;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.video.PlaceholderSurface;

import com.jwplayer.pub.view.JWPlayerView;

import app.webbridge.PlayerStateTracker;

public final class PlaceholderSurfaceController extends VideoSurfaceController {

    public PlaceholderSurfaceController(
            Context context,
            JWPlayerView playerView,
            Handler mainHandler,
            PlayerStateTracker displaySettings) {
        super(context, playerView, mainHandler, displaySettings);
    }

    @Override
    public final void showLoading() {
        // Does nothing unless hideLoading has run; afterwards the saved index goes back to -1 and
        // the flag clears.
        if (placeholderActive) {
            if (videoOutput != null) {
                videoOutput.selectTrack(0, savedTrackIndex);
            }
            if (surfaceHolder == null) {
                refreshSurface(displaySettings.config.isSurfaceRequired());
            }
            savedTrackIndex = -1;
            placeholderActive = false;
        }
    }

    @Override
    public final void hideLoading() {
        if (videoOutput != null) {
            placeholderActive = true;
            // The track index is saved before the surface changes, so showLoading can restore it.
            savedTrackIndex = videoOutput.getSelectedTrack(0);
            videoOutput.setVideoSurface(PlaceholderSurface.newInstanceV17(context, false));
            releaseSurface();
        }
    }

    @Override
    public final void setPictureInPicture(boolean inPictureInPictureMode) {
        if (inPictureInPictureMode) {
            releaseSurface();
        }
    }

    public final void releaseSurface() {
        surfaceShown = false;
        // The listener is cleared before release, so surface callbacks from this holder no longer
        // reach the controller.
        if (surfaceHolder != null) {
            surfaceHolder.setListener(null);
            surfaceHolder.release();
            aspectLayout.removeView(surfaceHolder.getView());
            surfaceHolder = null;
        }
        // Removal of the aspect layout is posted to the main handler, even when no holder existed.
        mainHandler.post(this::removeAspectLayout);
    }

    private void removeAspectLayout() {
        if (aspectLayout != null) {
            playerView.removeView(aspectLayout);
        }
    }
}
