package app.video;

/**
 * Notifies when a render surface becomes ready and when it is destroyed.
 */
public interface SurfaceCallback {
    void onSurfaceReady();

    void onSurfaceDestroyed();
}
