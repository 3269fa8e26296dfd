/*
 * Turns IMA DAI ad events into calls on the ad event sink and the inherited reporting methods. It
 * tracks a click-through flag across pause and resume, holds back progress updates while an ad is
 * paused, and classifies an ad pod as pre-, mid- or post-roll.
 */
package app.ads;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdProgressInfo;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import eventsink.AdEventSink;
import ads.model.AdPosition;
import player.PauseReason;
import player.PlayReason;
import ads2.AdEventReporter;

import java.util.Locale;
import java.util.Map;

/**
 * Event handler relating to ad events. Processes the events and handles
 * calling the appropriate callbacks.
 */
public final class ImaAdEventHandler extends AdEventReporter {

    public final String positionKey = "adposition";
    /**
     * False between PAUSED and RESUMED, so AD_PROGRESS events are not forwarded while the ad is
     * paused.
     */
    public boolean progressEnabled = true;
    /**
     * Set by CLICKED; makes the next pause report a click-through, and the next resume reports one
     * too and then clears it.
     */
    public boolean clickThroughFlag = false;


    public ImaAdEventHandler(AdEventSink listener) {
        super(listener);
        adTag = "";
    }

    @Override
    public final String toJson(Ad ad, Map<String, String> ids) {
        // The client name is set before every serialization, so all JSON from this handler carries
        // the DAI client.
        clientName = "IMA_DAI";
        return super.toJson(ad, ids);
    }

    @Override
    public final String getAdPosition(AdPodInfo info) {
        // Uses the progress stored by the latest onAdEvent. For example, offset 0 gives "pre";
        // offset 600 with max duration 30 and content duration 620 gives "post" because 630 >=
        // 620; offset -1 also gives "post"; offset 300 in that content gives "mid".
        double offset = info.getTimeOffset();

        if (offset == 0) {
            return AdPosition.PRE.toString().toLowerCase(Locale.US);
        } else if (offset + info.getMaxDuration() >= progress.getDuration() || offset == -1) {
            return AdPosition.POST.toString().toLowerCase(Locale.US);
        } else {
            return AdPosition.MID.toString().toLowerCase(Locale.US);
        }
    }

    public final void onAdEvent(AdEvent event,
        VideoProgressUpdate progress,
        StreamManager streamManager,
        Map<String, String> ids) {
        AdEvent.AdEventType type = event.getType();
        Ad ad = event.getAd();
        // Stored before dispatching, because getAdPosition reads the content duration from this
        // field.
        this.progress = progress;
        PlayReason reason;

        switch (type) {
            case AD_PROGRESS:
                if (progressEnabled) {
                    AdProgressInfo adProgressInfo = streamManager.getAdProgressInfo();
                    sendProgress(adProgressInfo.getCurrentTime(), adProgressInfo.getDuration());
                }
                break;
            case COMPLETED:
                listener.onAdCompleted(toJson(ad, null));
                break;
            case CLICKED:
                clickThroughFlag = true;
                listener.onAdClicked(toJson(ad, null));
                break;
            case SKIPPED:
                listener.onAdSkipped(toJson(ad, null));
                break;
            case STARTED:
                reportAd(ad);
                // A start is reported first as the ad itself and then as playback with an external
                // reason.
                reason = PlayReason.EXTERNAL;
                reportPlay(ad, reason);
                break;
            case PAUSED:
                PauseReason pauseReason = PauseReason.EXTERNAL;
                if (clickThroughFlag) {
                    pauseReason = PauseReason.CLICK_THROUGH;
                }
                progressEnabled = false;
                reportPause(ad, pauseReason);
                break;
            case RESUMED:
                progressEnabled = true;
                reason = PlayReason.EXTERNAL;
                if (clickThroughFlag) {
                    reason = PlayReason.CLICK_THROUGH;
                    clickThroughFlag = false;
                }
                reportPlay(ad, reason);
                break;
            case AD_BREAK_STARTED:
                listener.onAdBreakStarted(toJson(ad, ids));
                break;
            case AD_BREAK_ENDED:
                listener.onAdBreakEnded(toJson(ad, ids));
                break;
            default:
                break;
        }
    }
}
