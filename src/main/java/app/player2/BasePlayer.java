package app.player2;

import app.webbridge.JsEventSink;

import java.lang.reflect.Method;
import java.util.Locale;

import medialoader.SourceLoader;

import org.json.JSONException;
import org.json.JSONObject;

import playback.exo.PlayerFactory;

import playlist.SourceType;

/**
 * The page-facing part of a provider: its id, its source and the positions in the units the page
 * uses (seconds). The subclass plays the source through its player factory.
 */
public abstract class BasePlayer implements PlayerBridge {
    /**
     * Given to the page by getTickInterval: 100 ms, ten ticks a second.
     */
    public static final int TICK_INTERVAL_MS = 100;

    public final JsEventSink eventDispatcher;
    public final SourceLoader urlResolver;
    public String itemId;
    public String providerId;
    public String url;
    // -1 lets the player factory infer the type from the URL
    public int sourceType = -1;

    public BasePlayer(JsEventSink eventDispatcher, SourceLoader urlResolver) {
        this.eventDispatcher = eventDispatcher;
        this.urlResolver = urlResolver;
    }

    public abstract PlayerFactory getPlayerFactory();

    /**
     * As the page shows it: negative in a DVR window, -1000 for live without one.
     */
    public abstract long getPositionMs();

    public abstract long getDurationMs();

    /**
     * The media's own duration, without the live and DVR rules.
     */
    public abstract long getTotalDurationMs();

    @Override
    public PlayerFactory getSession() {
        return getPlayerFactory();
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * The type names a source type of the playlist (hls, mpd, ism, mp4...); an unknown type is
     * inferred from the URL.
     */
    @Override
    public void setSource(String url, String type, String itemJson, float startSeconds, boolean pendingLoad, float rate) {
        this.url = url;
        SourceType sourceType = null;
        try {
            // Locale.US keeps "ism" turning into "ISM" even under a locale such as Turkish, where
            // 'i' upper-cases to a dotted capital.
            sourceType = type == null ? null : SourceType.valueOf(type.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            // Not a playlist source type
        }
        // Codes for the player factory: ISM 0, MPD 1, HLS 2, any other playlist type 3; a null
        // type or one not in SourceType gives -1.
        if (sourceType == null) {
            this.sourceType = -1;
        } else if (sourceType == SourceType.ISM) {
            this.sourceType = 0;
        } else if (sourceType == SourceType.MPD) {
            this.sourceType = 1;
        } else if (sourceType == SourceType.HLS) {
            this.sourceType = 2;
        } else {
            this.sourceType = 3;
        }
    }

    @Override
    public float getPositionJS() {
        // Milliseconds to seconds, e.g. 12345 gives 12.345 and the live value -1000 gives -1.0.
        return getPositionMs() / 1000f;
    }

    @Override
    public float getCurrentPositionJS() {
        return getPositionJS();
    }

    @Override
    public float getDurationJS() {
        return getDurationMs() / 1000f;
    }

    /**
     * One tick's values for the page: position, duration and total duration in seconds, and the
     * buffered percentage.
     */
    @Override
    public String getWebTickData() {
        JSONObject data = new JSONObject();
        try {
            // Dividing by 1000.0 keeps the milliseconds, e.g. 1500 gives 1.5.
            data.put("position", getPositionMs() / 1000.0);
            data.put("duration", getDurationMs() / 1000.0);
            data.put("totalDuration", getTotalDurationMs() / 1000.0);
            data.put("buffer", getBufferPercentage());
        } catch (JSONException e) {
            // The fields put before the failure are still sent.
            e.printStackTrace();
        }
        return data.toString();
    }

    @Override
    public int getTickInterval() {
        return TICK_INTERVAL_MS;
    }

    /**
     * Whether the provider has the named operation.
     */
    @Override
    public boolean supports(String featureName) {
        // Matches by name only, across PlayerBridge's public methods and those it inherits; any
        // overload counts, case must match, and methods only a subclass has do not count.
        for (Method method : PlayerBridge.class.getMethods()) {
            if (method.getName().equals(featureName)) {
                return true;
            }
        }
        return false;
    }
}
