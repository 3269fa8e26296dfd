// Stand-in for media3.
package androidx.media3.exoplayer;

/** The stand-in has one fixed set of renderers (video, audio, text, metadata). */
public interface RenderersFactory {
}
