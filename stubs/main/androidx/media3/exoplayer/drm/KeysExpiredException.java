// Stand-in for media3.
package androidx.media3.exoplayer.drm;

public final class KeysExpiredException extends Exception {
}
