/*
 * Turns native player events into calls on a JsBridge, so the page receives each event as script
 * arguments. Every method wraps the event name and player id in single quotes so they become
 * string literals; for example a player id of p1 is sent as 'p1'. Numbers and JSON text are
 * usually passed unquoted, so the page sees number, object or array literals. The bridge method
 * depends on the value count: invokeWithValue for the id alone, invokeWithValues for one value,
 * invokeWithArray for two and invokeWithParams for three.
 */
package app.webbridge;

import org.json.JSONArray;

import video.quality.VideoQuality;
import errors.ErrorCategory;
import ads.json.LevelParser;

public final class JsEventDispatcher implements JsEventSink {
    public final JsBridge bridge;
	/**
	 * Converts a VideoQuality to JSON text for visualQuality.
	 */
	public final LevelParser encoder = new LevelParser();

    public JsEventDispatcher(JsBridge jsbridge) {
	    this.bridge = jsbridge;
    }

    @Override
    public final void startTimers(String playerId) {
        String event = String.format("'%s'", "startTimers");
        // The id is wrapped in quotes here as well, whatever the variable name says.
        String unquotedPlayerId = String.format("'%s'", playerId);
        this.bridge.invokeWithValue(event, unquotedPlayerId);
    }

	@Override
	public final void itemLoaded(String playerId) {
		String event = String.format("'%s'", "itemLoaded");
		String unquotedPlayerId = String.format("'%s'", playerId);
        this.bridge.invokeWithValue(event, unquotedPlayerId);
    }

	@Override
	public final void seeking(String playerId) {
		String event = String.format("'%s'", "seeking");
		String unquotedPlayerId = String.format("'%s'", playerId);
		this.bridge.invokeWithValue(event, unquotedPlayerId);
	}

	@Override
	public final void qualityLevels(String playerId, JSONArray json) {
		String event = String.format("'%s'", "qualityLevels");
		String unquotedPlayerId = String.format("'%s'", playerId);
		// This event always sends the text "0" as its second value, after the raw JSON array text.
		this.bridge.invokeWithArray(event, unquotedPlayerId, json.toString(), String.valueOf(0));
	}

	@Override
	public final void visualQuality(String playerId, boolean isAuto, VideoQuality quality, String oldQuality) {
		String event = String.format("'%s'", "visualQuality");
		String unquotedPlayerId = String.format("'%s'", playerId);
		// The mode arrives as 'auto' or 'manual'; the quality goes as JSON object text and the old
		// quality as a quoted string.
		String unquotedMode = String.format("'%s'", isAuto ? "auto" : "manual");
		String qualityJson = encoder.toJson(quality).toString();
		String unquotedOldQuality = String.format("'%s'", oldQuality);
		this.bridge.invokeWithParams(event, unquotedPlayerId, unquotedMode, qualityJson, unquotedOldQuality);
	}

	@Override
	public final void seekableRangeChanged(String playerId, double start, double end) {
		String event = String.format("'%s'", "seekableRangeChanged");
		String unquotedPlayerId = String.format("'%s'", playerId);
		// The range ends go unquoted, so the page sees numbers; for example 12.5 and 3600.0 are
		// sent as 12.5 and 3600.0.
		String unquotedStart = String.valueOf(start);
		String unquotedEnd = String.valueOf(end);
		this.bridge.invokeWithArray(event, unquotedPlayerId, unquotedStart, unquotedEnd);
	}

	@Override
	public final void audioTracks(String playerId, JSONArray tracks, int index) {
		String event = String.format("'%s'", "audioTracks");
		String unquotedPlayerId = String.format("'%s'", playerId);
		// The track list goes as raw JSON array text and the selected index as a bare number.
		this.bridge.invokeWithArray(event, unquotedPlayerId, tracks.toString(), String.valueOf(index));
	}

	@Override
	public final void qualityChanged(String playerId, JSONArray json, int level) {
		String event = String.format("'%s'", "qualityChanged");
		String unquotedPlayerId = String.format("'%s'", playerId);
		this.bridge.invokeWithArray(event, unquotedPlayerId, json.toString(), String.valueOf(level));
	}

	@Override
	public final void volumeChanged(String playerId, float volume) {
		// The page-side event name is 'volume', not the method name; a volume of 0.5f is sent as
		// 0.5.
		String event = String.format("'%s'", "volume");
		String unquotedPlayerId = String.format("'%s'", playerId);
		this.bridge.invokeWithValues(event, unquotedPlayerId, String.valueOf(volume));
	}

	@Override
	public final void playbackRateChanged(String playerId, float playbackRate) {
		String event = String.format("'%s'", "playbackRateChanged");
		String unquotedPlayerId = String.format("'%s'", playerId);
		this.bridge.invokeWithValues(event, unquotedPlayerId, String.valueOf(playbackRate));
	}

	@Override
	public final void seeked(String playerId, double pos) {
		String event = String.format("'%s'", "seeked");
		String unquotedPlayerId = String.format("'%s'", playerId);
		this.bridge.invokeWithValues(event, unquotedPlayerId, String.valueOf(pos));
	}

	@Override
	public final void reportError(String playerId, ErrorCategory errorCode, int sourceLevel, int reason) {
		String event = String.format("'%s'", "error");
		String unquotedPlayerId = String.format("'%s'", playerId);
		// The category's enum name is quoted and sourceLevel goes bare, but reason is quoted, so a
		// reason of 3 arrives as the string '3'.
		String unquotedErrorCode = String.format("'%s'", errorCode.name());
		this.bridge.invokeWithParams(event, unquotedPlayerId, unquotedErrorCode, String.valueOf(sourceLevel), String.format("'%s'", String.valueOf(reason)));
	}

	@Override
	public final void metadataChanged(String playerId, String metadata) {
		String event = String.format("'%s'", "metadata");
		String unquotedPlayerId = String.format("'%s'", playerId);
		// metadata is passed exactly as given, without quotes, so it must already be valid script
		// text such as JSON.
		this.bridge.invokeWithValues(event, unquotedPlayerId, metadata);
	}

	@Override
	public final void stateChanged(String playerId, WebPlayerState state) {
		String event = String.format("'%s'", "state");
		String unquotedPlayerId = String.format("'%s'", playerId);
		// WebPlayerState.toString gives the lowercase name, so PLAYING arrives as 'playing'.
		String unquotedState = String.format("'%s'", state.toString());
		this.bridge.invokeWithValues(event,unquotedPlayerId, unquotedState);
	}
}
