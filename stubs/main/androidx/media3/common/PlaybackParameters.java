// Stand-in for media3.
package androidx.media3.common;

public final class PlaybackParameters {
  public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

  public final float speed;
  public final float pitch;

  public PlaybackParameters(float speed) {
    this(speed, 1f);
  }

  public PlaybackParameters(float speed, float pitch) {
    if (speed <= 0 || pitch <= 0) {
      throw new IllegalArgumentException("speed and pitch must be greater than zero");
    }
    this.speed = speed;
    this.pitch = pitch;
  }
}
