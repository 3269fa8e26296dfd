package player.events;

import ads.json.LevelParser;
import app.event.LevelsEvent;
import events.BaseEvent;
import events.CountEvent;
import events.PlayRequestEvent;
import events.TrackListEvent;
import video.quality.VideoQuality;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for Levels events.
 */
public final class QualityEventParser extends EventParser {

    /**
     * Shared parser for quality levels.
     */
    public static final LevelParser levelParser = new LevelParser();

    /**
     * Parse a Levels event to event.
     *
     * @param event       The Levels event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     * @throws JSONException in case of a parse error
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) throws JSONException {
        switch ((LevelsEvent) event) {
            case LEVELS:
                // Parse data
                final JSONArray levels = object.optJSONArray("levels");
                // Missing currentQuality gives -1 here, while LEVELS_CHANGED below defaults to 0.
                // optJSONArray above returns null when levels is missing or not an array.
                final int currentQuality = object.optInt("currentQuality", -1);
                final List<VideoQuality> levelList =
                        levelParser.parseList(levels);

                // Create event
                return new TrackListEvent(getContext(),
                        levelList, currentQuality);
            case LEVELS_CHANGED:
                // Parse data
                final int quality = object.optInt("currentQuality", 0);

                // Create event
                return new CountEvent(getContext(), quality);
            // Only "manual", in any case, selects MANUAL; a missing mode, read as an empty string
            // by optString, or any other text selects AUTO.
            case VISUAL_QUALITY:
                // Parse data
                final PlayRequestEvent.Mode requestedMode =
                        object.optString("mode").equalsIgnoreCase("manual")
                                ? PlayRequestEvent.Mode.MANUAL
                                : PlayRequestEvent.Mode.AUTO;
                final String reason =
                        object.optString("reason");
                // Reason texts are compared case-insensitively: "initial choice" gives INITIAL,
                // "api" API, "auto" AUTO; anything else, including a missing reason, gives
                // UNKNOWN.
                final PlayRequestEvent.Source source =
                        reason.equalsIgnoreCase("initial choice")
                                ? PlayRequestEvent.Source.INITIAL
                                : reason.equalsIgnoreCase("api")
                                ? PlayRequestEvent.Source.API
                                : reason.equalsIgnoreCase("auto")
                                ? PlayRequestEvent.Source.AUTO
                                : PlayRequestEvent.Source.UNKNOWN;

                // optJSONObject returns null when level is missing or not an object, and that
                // value goes straight to the level parser.
                final JSONObject level = object.optJSONObject("level");

                VideoQuality newQuality = levelParser.parse(level);

                return new PlayRequestEvent(getContext(),
                        requestedMode,
                        source,
                        newQuality);
            default:
                return null;
        }
    }
}
