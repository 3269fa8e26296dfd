// Stand-in for media3.
package androidx.media3.extractor;

public final class DefaultExtractorsFactory {
  /**
   * Stored only; no extractor here reads it, unlike media3.
   */
  private boolean constantBitrateSeekingEnabled;

  public synchronized DefaultExtractorsFactory setConstantBitrateSeekingEnabled(boolean enabled) {
    this.constantBitrateSeekingEnabled = enabled;
    return this;
  }
}
