// Stand-in for media3.
package androidx.media3.exoplayer;

public final class DecoderReuseEvaluation {
}
