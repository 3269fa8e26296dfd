package ads2;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;

import java.util.Map;

import ads.model.AdPosition;
import app.caltelio.CalteLioTracker;
import app.event.AdEvent2;
import app.event.ViewableEvent;
import eventsink.AdEventSink;
import eventdispatch.ProviderLookup;

public class ImaAdTracker extends AdEventReporter {

    public boolean started = false;
    public final VideoPlayerAdapter player;
    public AdPosition adType;
    public AdCounter counter;
    public Ad ad;
    public Ad lastAd = null;

    public CalteLioTracker adLoader;

    public ImaAdTracker(String tag, AdEventSink eventSink, ProviderLookup<AdEvent2> adEventProvider, ProviderLookup<ViewableEvent> viewableProvider, VideoPlayerAdapter currentAds, AdPosition adPosition, int maxNumberOfAds) {
        super(eventSink);
        adTag = tag;
        player = currentAds;
        adType = adPosition;
        counter = new AdCounter(maxNumberOfAds);
        currentAds.adController = this;
        // The viewability callback reports the last ad passed to reportAd, or null before any ad
        // was reported.
        adLoader = new CalteLioTracker(adEventProvider,viewableProvider, () -> listener.onAdViewable(toJson(lastAd, null)));
    }

    @Override
    public final String toJson(Ad ad, Map<String, String> errorInfo) {
        progress = player.getAdProgress();
        clientName = "GOOGIMA_SDKS";
        return super.toJson(ad, errorInfo);
    }

    @Override
    public final String getAdPosition(AdPodInfo podInfo) {
        AdPosition pos = adType;
        if (pos == AdPosition.UNKNOWN) {
            // Only an UNKNOWN configured position is replaced by one parsed from the pod's time
            // offset.
            pos = AdPosition.parsePosition(podInfo.getTimeOffset() + "");
        }
        return pos.toString();
    }

    @Override
    public final void reportAd(Ad ad) {
        lastAd = ad;
        super.reportAd(ad);
    }

    @Override
    public final void reportError(AdErrorEvent error) {
        super.reportError(error);
        // An error counts toward the limit like a played ad, so failures alone can trigger
        // onAdLimitReached, with a null ad.
        counter.countAd(null);
    }

    public final class AdCounter {
        public int count;
        public int maxCount;

        public AdCounter(int maxCount) {
            count = 0;
            this.maxCount = maxCount;
        }

        public final void countAd(Ad ad) {
            count++;
            // A maxCount of zero or less disables the limit. With 3, the third countAd call fires
            // it.
            if (maxCount > 0 && count >= maxCount) {
                listener.onAdLimitReached(toJson(ad, null));
                // Report only once.
                maxCount = 0;
                count = 0;
                // Viewability tracking stops once the limit is hit.
                adLoader.unregisterListeners();
            }
        }
    }

    public final void setStreamId(String streamId) {
        this.adTag = streamId;
    }
}
