/*
 * Single callback receiving a plain String; this interface does not extend Trackable.
 */
package app.listeners;

public interface MessageListener {
    void onMessage(String msg);
}
