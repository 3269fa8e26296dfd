/*
 * Adapts a SurfaceView to RenderTarget. Surface creation and destruction in its holder reach the
 * listener as onSurfaceReady and onSurfaceDestroyed. Size changes and redraw requests are ignored,
 * and release does nothing.
 */
package surface;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.video.SurfaceCallback;

public final class SurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback2, RenderTarget {

    public SurfaceCallback listener;

    public SurfaceRenderView(Context context) {
        super(context);
        // The view registers itself at construction, so a listener set later still gets events;
        // the null checks drop events only while no listener is set.
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void release() {

    }

    @Override
    public void setListener(SurfaceCallback listener) {
        this.listener = listener;
    }

    @Override
    public Surface getSurface() {
        // This returns the holder's current Surface, which may not be valid before surfaceCreated
        // has run.
        return getHolder().getSurface();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (listener != null) {
            listener.onSurfaceReady();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {

    }
}
