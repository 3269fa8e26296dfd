/*
 * Adapts a TextureView to RenderTarget by wrapping its SurfaceTexture in a Surface that this view
 * creates and releases. The Surface is made when the texture becomes available, or on demand by
 * getSurface. It is dropped on destruction, after the listener hears onSurfaceDestroyed. All
 * constructors chain down to the one that installs the view as its own texture listener.
 */
package surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.video.SurfaceCallback;

public final class TextureRenderView extends TextureView implements TextureView.SurfaceTextureListener, RenderTarget {

    public SurfaceCallback listener;
    public Surface surface;

    public TextureRenderView(Context context) {
        this(context, null);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        // The byte and char marker arguments only select a constructor overload, and their values
        // are ignored.
        this(context, attrs, (byte) 0);
    }

    public TextureRenderView(Context context, AttributeSet attrs, byte marker) {
        this(context, attrs, '\0');
    }

    public TextureRenderView(Context context, AttributeSet attrs, char marker) {
        // Passes 0 for both the default style attribute and the default style resource.
        super(context, attrs, 0, 0);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void release() {
        if (surface != null) {
            surface.release();
        }
    }

    @Override
    public void setListener(SurfaceCallback listener) {
        this.listener = listener;
    }

    @Override
    public synchronized Surface getSurface() {
        if (surface == null) {
            surface = new Surface(getSurfaceTexture());
        }
        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the texture before notifying so the listener can fetch it through getSurface.
        surface = new Surface(surfaceTexture);
        if (listener != null) {
            listener.onSurfaceReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The listener hears first, while the Surface is still usable. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
        if (surface != null) {
            surface.release();
        }
        // With the field cleared, the next texture arrival or getSurface call builds a new
        // Surface.
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
