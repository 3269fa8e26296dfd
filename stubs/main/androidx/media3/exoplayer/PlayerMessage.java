// Stand-in for media3.
package androidx.media3.exoplayer;

import android.os.Handler;

import androidx.media3.common.C;

/** A payload that the player hands to its target when playback reaches the message's position. */
public final class PlayerMessage {
  public interface Target {
    void handleMessage(int messageType, Object message) throws ExoPlaybackException;
  }

  private final ExoPlayer player;
  private final Target target;
  private Handler handler;
  private Object payload;
  private long positionMs = C.TIME_UNSET;
  private boolean deleteAfterDelivery = true;
  private boolean canceled;

  PlayerMessage(ExoPlayer player, Target target, Handler handler) {
    this.player = player;
    this.target = target;
    this.handler = handler;
  }

  public PlayerMessage setPayload(Object payload) {
    this.payload = payload;
    return this;
  }

  /** The playback position at which to deliver; unset delivers at once. */
  public PlayerMessage setPosition(long positionMs) {
    this.positionMs = positionMs;
    return this;
  }

  long getPositionMs() {
    return positionMs;
  }

  /** The handler whose thread delivers the message; the player's by default. */
  public PlayerMessage setHandler(Handler handler) {
    this.handler = handler;
    return this;
  }

  /** Whether delivery removes the message; one that stays is delivered each time the position is passed. */
  public PlayerMessage setDeleteAfterDelivery(boolean deleteAfterDelivery) {
    this.deleteAfterDelivery = deleteAfterDelivery;
    return this;
  }

  boolean getDeleteAfterDelivery() {
    return deleteAfterDelivery;
  }

  public PlayerMessage send() {
    player.sendMessage(this);
    return this;
  }

  public synchronized PlayerMessage cancel() {
    canceled = true;
    return this;
  }

  synchronized boolean isCanceled() {
    return canceled;
  }

  void deliver() {
    handler.post(() -> {
      if (!isCanceled()) {
        try {
          // Always passes message type 0, unlike media3, which passes the type set on the message.
          target.handleMessage(0, payload);
        } catch (ExoPlaybackException e) {
          player.fail(e);
        }
      }
    });
  }
}
