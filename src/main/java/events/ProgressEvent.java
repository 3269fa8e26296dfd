/*
 * Reports playback progress as a position and a duration, tagged with its origin, a label, an
 * index and a name.
 */
package events;

import ads.Origin;
import player.VideoPlayer;

public class ProgressEvent extends BaseEvent {
  public final Origin origin;
  public final String label;
  public final double position;
  public final double duration;
  public final int index;

  public final String name;


  /**
   * Values are stored exactly as passed; nothing checks that position lies within duration or that
   * either is non-negative.
   */
  public ProgressEvent(VideoPlayer player, Origin origin, String label,  double pos, double dur, int index, String name) {
    super(player);
    this.origin = origin;
    this.label = label;
    this.position = pos;
    this.duration = dur;
    this.index = index;
    this.name = name;
  }


  public double getPosition() {
    return position;
  }

  public double getDuration() {
    return duration;
  }
}
