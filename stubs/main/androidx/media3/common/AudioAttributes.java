// Stand-in for media3.
package androidx.media3.common;

/**
 * Unlike media3's class, this stub has no fields or Builder; only DEFAULT exists.
 */
public final class AudioAttributes {
  public static final AudioAttributes DEFAULT = new AudioAttributes();

  private AudioAttributes() {}
}
