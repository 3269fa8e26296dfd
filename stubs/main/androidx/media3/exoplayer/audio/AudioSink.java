// Stand-in for media3.
package androidx.media3.exoplayer.audio;

public interface AudioSink {
  /**
   * All three exceptions lack media3's format field.
   */
  final class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
      super(message);
    }
  }

  final class InitializationException extends Exception {
    public final int audioTrackState;

    public InitializationException(int audioTrackState) {
      super("AudioTrack init failed " + audioTrackState);
      this.audioTrackState = audioTrackState;
    }
  }

  final class WriteException extends Exception {
    public final int errorCode;

    public WriteException(int errorCode) {
      super("AudioTrack write failed: " + errorCode);
      this.errorCode = errorCode;
    }
  }
}
