/*
 * Turns a MediaInfo's ad settings into an AdsConfig schedule. collectAdBreaks reads three keys
 * from the JSON adConfig and then three keys from the ads map. Each URL it finds becomes a Caption
 * tagged with that URL, at offset "pre", "50%" or "post". createAdsConfig passes the resulting
 * list to AdsConfig.Builder as the schedule.
 */
package ads

import adconfig.AdsConfig
import ads.model.Caption
import media.MediaInfo
import org.json.JSONObject
import utils.ViewUtils

class AdBreakFactory {

    /**
     * A value that is present must be a String, because the unchecked cast throws
     * ClassCastException otherwise; a missing key or null value adds nothing.
     */
    fun addAdFromMap(ads: Map<*, *>, key: String, position: String, captionList: MutableList<Caption>) {
        val adUrl = ads[key]
        if (adUrl != null) {
            captionList.add(
                Caption.Builder()
                    .tag(adUrl as String)
                    .offset(position)
                    .build()
            )
        }
    }

    fun addAdFromJson(adConfig: JSONObject, key: String, position: String, captionList: MutableList<Caption>) {
        ViewUtils.getStringOrNull(adConfig, key)?.let {
            captionList.add(
                Caption.Builder()
                    .tag(it)
                    .offset(position)
                    .build()
            )
        }
    }

    fun collectAdBreaks(mediaInfo: MediaInfo): List<Caption> {
        val captionList = mutableListOf<Caption>()
        val adConfig = mediaInfo.adConfig

        // JSON entries are added before map entries. If both sources define a pre-roll, the list
        // holds two "pre" breaks, with the JSON one first.
        addAdFromJson(adConfig, "preRollAd", "pre", captionList)
        addAdFromJson(adConfig, "midRollAd", "50%", captionList)
        addAdFromJson(adConfig, "postRollAd", "post", captionList)

        val infoAds = mediaInfo.ads
        addAdFromMap(infoAds, "pre", "pre", captionList)
        addAdFromMap(infoAds, "mid", "50%", captionList)
        addAdFromMap(infoAds, "post", "post", captionList)

        return captionList
    }

    /**
     * Builds an AdsConfig whose schedule holds every collected break, possibly none.
     */
    fun createAdsConfig(mediaInfo: MediaInfo): AdsConfig {
        val adBreaks = collectAdBreaks(mediaInfo)
        return AdsConfig.Builder()
            .schedule(adBreaks)
            .build()
    }
}
