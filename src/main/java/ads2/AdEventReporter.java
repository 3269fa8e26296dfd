/*
 * Turns IMA ad activity into JSON strings and hands each to the sink method for its kind:
 * impression, error, play, pause or time. Every report starts from toJson, which reads the
 * subclass's getAdPosition and the mutable client, tag and progress fields as they stand at the
 * time of the call.
 */
package ads2;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import eventsink.AdEventSink;
import player.PauseReason;
import player.PlayReason;

/**
 * Reports the ads of an IMA client to the sink, each report a JSON object: the client, the ad tag,
 * the progress, and for an ad its position in the content and its skip offset, then the entries
 * given with the report.
 */
public abstract class AdEventReporter implements AdErrorEvent.AdErrorListener {
    public final AdEventSink listener;
    public String adTag;
    public String clientName;
    /**
     * Starts as the IMA not-ready value, so reports carry no position or duration until a progress
     * with a positive duration is stored here.
     */
    public VideoProgressUpdate progress = VideoProgressUpdate.VIDEO_TIME_NOT_READY;

    public AdEventReporter(AdEventSink listener) {
        this.listener = listener;
    }

    /**
     * The ad's position as the sink names it: pre, mid or post.
     */
    public abstract String getAdPosition(AdPodInfo podInfo);

    public String toJson(Ad ad, Map<String, String> entries) {
        JSONObject json = new JSONObject();
        try {
            // org.json's put drops the key when the value is null, so an unset client name or tag
            // is simply missing from the report.
            json.put("client", clientName);
            json.put("tag", adTag);
            if (progress != null && progress.getDuration() > 0) {
                json.put("position", progress.getCurrentTime());
                json.put("duration", progress.getDuration());
            }
            if (ad != null) {
                json.put("adposition", getAdPosition(ad.getAdPodInfo()));
                if (ad.isSkippable()) {
                    json.put("skipoffset", ad.getSkipTimeOffset());
                }
            }
            // Entries go in last and replace any key already written with the same name.
            if (entries != null) {
                for (Map.Entry<String, String> entry : entries.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void reportAd(Ad ad) {
        listener.onAdImpression(toJson(ad, null));
    }

    public void reportError(AdErrorEvent error) {
        Map<String, String> entries = new HashMap<>();
        // A null message leaves the key out. Errors pass no ad, so they carry no ad position or
        // skip offset.
        entries.put("message", error.getError().getMessage());
        listener.onAdError(toJson(null, entries));
    }

    @Override
    public void onAdError(AdErrorEvent error) {
        reportError(error);
    }

    public void reportPlay(Ad ad, PlayReason reason) {
        Map<String, String> entries = new HashMap<>();
        entries.put("playReason", reason.name().toLowerCase(Locale.US));
        listener.onAdPlay(toJson(ad, entries));
    }

    public void reportPause(Ad ad, PauseReason reason) {
        Map<String, String> entries = new HashMap<>();
        // The reason is lower-cased with Locale.US; for example, PauseReason.EXTERNAL is reported
        // as "external".
        entries.put("pauseReason", reason.name().toLowerCase(Locale.US));
        listener.onAdPause(toJson(ad, entries));
    }

    /**
     * The ad's time, in seconds.
     */
    public void sendProgress(double position, double duration) {
        try {
            // Re-reads toJson's output and overwrites position and duration with the arguments, so
            // the report shows these values rather than the stored progress; for example, (12.5,
            // 30) gives position 12.5 and duration 30.0. A NaN argument makes put throw, and then
            // nothing is sent.
            JSONObject json = new JSONObject(toJson(null, null));
            json.put("position", position);
            json.put("duration", duration);
            listener.onAdTime(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
