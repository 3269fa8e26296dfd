// Stand-in for media3.
package androidx.media3.exoplayer.audio;

public final class DefaultAudioSink {
  public static final class InvalidAudioTrackTimestampException extends RuntimeException {
    public InvalidAudioTrackTimestampException(String message) {
      super(message);
    }
  }
}
