/*
 * Operations the web player bridge offers: cues, pause events, the JavaScript event trigger, ad
 * notification, reset and release.
 */
package app.webbridge;

import java.util.List;

import cues.Cue;

import player.PauseReason;

public interface PlayerBridge {
	void release();

	void setCues(List<Cue> cues);

	void sendEvent(PauseReason event);

	JsBridge getEventTrigger();

	void notifyAdPlaying();

	void reset();
}
