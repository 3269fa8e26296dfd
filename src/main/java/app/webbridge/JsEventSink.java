/*
 * Player events a sink forwards to the page, each tagged with the player id; JsEventDispatcher
 * implements it by calling a JsBridge. Each method carries one event's data, such as a position,
 * volume, rate, range, JSON list, quality or error.
 */
package app.webbridge;

import org.json.JSONArray;

import video.quality.VideoQuality;
import errors.ErrorCategory;

public interface JsEventSink {

    void startTimers(String playerId);

	void metadataChanged(String playerId, String metadata);

	void stateChanged(String playerId, WebPlayerState state);

	void itemLoaded(String playerId);

	void seeking(String playerId);

	void qualityLevels(String playerId, JSONArray json);

	void visualQuality(String playerId, boolean isAuto, VideoQuality quality, String message);

	void seekableRangeChanged(String playerId, double start, double end);

	void audioTracks(String playerId, JSONArray tracks, int index);

	void qualityChanged(String playerId, JSONArray json, int level);

	void volumeChanged(String playerId, float volume);

	void playbackRateChanged(String playerId, float playbackRate);

	void seeked(String playerId, double pos);

	void reportError(String playerId, ErrorCategory errorCode, int sourceLevel, int reason);
}
