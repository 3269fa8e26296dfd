/*
 * Maps each playback event and its JSON payload to a matching BaseEvent subclass, one switch case
 * per event. Fields read with get* are required and throw JSONException when absent, while fields
 * read with opt* fall back to the defaults written in each case. State names are uppercased and
 * looked up with Enum.valueOf, which throws IllegalArgumentException for a name with no matching
 * constant. Events without a case return null.
 */
package player.events;

import app.event.PlaybackEvent;
import app.event.PlaybackException;
import events.BaseEvent;
import events.ConfigEvent;
import events.Duration;
import events.PlaybackState;
import events.PositionEvent;
import events.SkipEvent;
import events.SourceStateChange;
import events.SourceTarget;
import events.SourceTargetLink;
import events.StatusEvent;
import player.PauseReason;
import player.PlayReason;
import player.PlayerState;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for State events.
 */
public final class StateEventParser extends EventParser {

    /**
     * Parse a State event to event.
     *
     * @param event       The Playback event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     * @throws JSONException in case of a parse error
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) throws JSONException {
        // The cast throws ClassCastException if a caller passes an enum of any other type.
        switch ((PlaybackEvent) event) {
            case PLAY:
                // Parse data
                final PlayerState oldPlayerState =
                        PlayerState.valueOf(object.getString("oldstate")
                                .toUpperCase(Locale.US));
                // Stays UNKNOWN when the payload has no playReason or when no constant matches it.
                PlayReason reason = PlayReason.UNKNOWN;
                // Walks the constants in declaration order and keeps the first one whose matches
                // accepts the string, so if two constants accept it, the earlier one wins.
                for (final PlayReason playReason : PlayReason.values()) {
                    if (object.has("playReason")
                            && playReason.matches(object.getString("playReason"))) {
                        reason = playReason;
                        break;
                    }
                }

                // Create event
                return new SourceTargetLink(getContext(), oldPlayerState, reason);
            case PAUSE:
                // Parse data
                final PlayerState oPlayerState =
                        PlayerState.valueOf(object.getString("oldstate")
                                .toUpperCase(Locale.US));
                // Same lookup as the play reason above, with UNKNOWN as the fallback when
                // pauseReason is absent or matches no constant.
                PauseReason pauseReason = PauseReason.UNKNOWN;
                for (final PauseReason pReason : PauseReason.values()) {
                    if (object.has("pauseReason")
                            && pReason.matches(object.getString("pauseReason"))) {
                        pauseReason = pReason;
                        break;
                    }
                }

                // Create event
                return new SourceTarget(getContext(), oPlayerState, pauseReason);
            case BUFFER:
                // Parse data
                final PlayerState oldPState =
                        PlayerState.valueOf(object.getString("oldstate")
                                .toUpperCase(Locale.US));
                // Unlike the optional reasons above, a missing or unrecognised reason here throws
                // instead of falling back to a default.
                final PlaybackState playbackState =
                        PlaybackState.valueOf(object.getString("reason")
                                .toUpperCase(Locale.US));

                // Create event
                return new SourceStateChange(getContext(), oldPState, playbackState);
            // Locale.US keeps uppercasing independent of the device locale; under a Turkish
            // locale, for example, "idle" would not become "IDLE".
            case IDLE:
                // Parse data
                final PlayerState oPState =
                        PlayerState.valueOf(object.getString("oldstate")
                                .toUpperCase(Locale.US));
                // Create event
                return new ConfigEvent(getContext(), oPState);
            case COMPLETE:
                // Reads nothing from the payload.
                return new SkipEvent(getContext());
            case FIRST_FRAME:
                // Parse data
                final double loadTime = object.optDouble("loadTime", 0f);

                // Create event
                return new PositionEvent(getContext(),
                        loadTime);
            case ERROR:
                // Parse data
                final String message = object.optString("message", "");
                // An absent identifier or code is passed on as -1, and the null argument goes out
                // as given.
                final int type = object.optInt("exceptionIdentifier", -1);
                final int code = object.optInt("code", -1);

                // Create event
                return new PlaybackException(getContext(), message, null, type, code);
            case WARNING:
                // Parse data
                final String warningMessage = object.optString("message", "");
                final int warningCode = object.optInt("code", -1);

                // Create event
                return new StatusEvent(getContext(), warningMessage, warningCode);
            // getDouble makes playbackRate required, so a payload without it throws JSONException
            // instead of yielding a default rate.
            case PLAYBACK_RATE_CHANGED:
                // Parse data
                final double playbackRate = object.getDouble("playbackRate");

                // Create event
                return new Duration(getContext(),
                        playbackRate);
            // Callers must handle null for any playback event this switch does not list.
            default:
                return null;
        }
    }
}
