package app.webbridge;

import java.util.List;

import ng.Cue;

import vf.PlayerEvent;

public interface PlayerBridge {
	void release();

	void setCues(List<Cue> cues);

	void sendEvent(PlayerEvent event);

	JsBridge getEventTrigger();
}
