// Stand-in for media3.
package androidx.media3.common.audio;

/**
 * No methods here, unlike media3's AudioProcessor.
 */
public interface AudioProcessor {
  final class UnhandledAudioFormatException extends Exception {
    public UnhandledAudioFormatException(String message) {
      super(message);
    }
  }
}
