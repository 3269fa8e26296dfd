/*
 * Builds MediaInfo values from either a JSON argument object or a parameter map, and fills each
 * missing field with a fixed default. The autoPlay default depends on the source: false from JSON
 * and from empty(), but true from the map, where any value that is not a Boolean also counts as
 * missing.
 */
package ads

import media.MediaInfo
import org.json.JSONObject
import utils.ViewUtils

class MediaInfoParser {

    fun fromJson(args: JSONObject): MediaInfo = MediaInfo(
        ViewUtils.getStringOrNull(args, "mediaURL") ?: "",
        ViewUtils.getBooleanOrNull(args, "autoPlay") == true,
        ViewUtils.getStringOrNull(args, "videoTitle") ?: "",
        ViewUtils.getJsonObjectOrNull(args, "adConfig") ?: JSONObject()
    )

    fun fromMap(params: HashMap<*, *>?, mediaUrl: String?): MediaInfo = MediaInfo(
        mediaUrl ?: "",
        params?.get("autoPlay") as? Boolean ?: true,
        params?.get("title") as? String ?: "",
        ads = params?.get("ads") as? Map<*, *> ?: emptyMap<Any, Any>(),
        linkContent = params?.get("link_content") as? String ?: "",
        link = params?.get("link") as? String ?: ""
    )

    fun empty(): MediaInfo = MediaInfo("", false, "", JSONObject())
}
