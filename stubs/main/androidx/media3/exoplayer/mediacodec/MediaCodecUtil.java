// Stand-in for media3.
package androidx.media3.exoplayer.mediacodec;

public final class MediaCodecUtil {
  public static class DecoderQueryException extends Exception {
    public DecoderQueryException(Throwable cause) {
      super("Failed to query underlying media codecs", cause);
    }
  }
}
