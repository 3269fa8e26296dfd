package media

import org.json.JSONObject

/**
 * What the app asks the player to show: the media URL, whether it starts by itself, its title,
 * its ad URLs (an adConfig object or an ads map with pre/mid/post) and its links.
 */
data class MediaInfo(
    val mediaURL: String,
    val autoPlay: Boolean,
    val title: String,
    val adConfig: JSONObject = JSONObject(),
    val ads: Map<*, *> = emptyMap<Any, Any>(),
    val linkContent: String = "",
    val link: String = ""
)
