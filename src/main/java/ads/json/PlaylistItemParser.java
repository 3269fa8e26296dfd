/*
 * Reads a playlist item from JSON into PlaylistItem through its builder and writes one back.
 * Sources, caption tracks, the ad schedule, DAI settings and chapters go to the mapper fields,
 * which each instance creates once and reuses on every call. Each optional section is set on the
 * builder only when its key is present, and toJson writes a section only when the item's field is
 * not null, so absent sections stay absent.
 */
package ads.json;

import java.util.ArrayList;
import java.util.List;

import ads.model.Caption;
import drm.DrmConfig;
import mediasource.Analytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parsers.SourceParser;
import playlist.ExternalMetadata;
import playlist.PlaylistItem;
import playlist.Source;

/**
 * The one playlist-item parser: a playlist item as the page's playlist JSON holds it. Tracks,
 * ad schedule, DAI settings and chapters go through their own mappers.
 */
public class PlaylistItemParser {
    public final SourceParser sourceParser = new SourceParser();
    public final SubtitleSerializer trackParser = new SubtitleSerializer();
    public final AdJsonMapper adParser = new AdJsonMapper();
    public final DaiSettingsJsonMapper daiParser = new DaiSettingsJsonMapper();
    public final ExternalMetadataParser chapterParser = new ExternalMetadataParser();

    public PlaylistItem parseJson(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    public PlaylistItem parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    /**
     * A non-object entry, or any entry that fails to parse, throws and discards the whole list;
     * there is no partial result.
     */
    public List<PlaylistItem> parseList(JSONArray array) throws JSONException {
        List<PlaylistItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(parse(array.getJSONObject(i)));
        }
        return items;
    }

    public PlaylistItem parse(JSONObject json) throws JSONException {
        // Plain string keys fall back to null when missing, and setJson keeps the raw object on
        // the item alongside the parsed fields.
        PlaylistItem.PlaylistItemBuilder builder = new PlaylistItem.PlaylistItemBuilder()
                .setMediaId(json.optString("mediaid", null))
                .setTitle(json.optString("title", null))
                .setDescription(json.optString("description", null))
                .setImage(json.optString("image", null))
                .setLink(json.optString("link", null))
                .setCategory(json.optString("category", null))
                .setTags(json.optString("tags", null))
                .setAdTag(json.optString("adtag", null))
                .setHeaders(SourceParser.readMap(json.optJSONObject("headers")))
                .setJson(json);
        // A sources key that is missing or not an array leaves sources unset on the builder rather
        // than empty.
        JSONArray sources = json.optJSONArray("sources");
        if (sources != null) {
            List<Source> list = new ArrayList<>();
            for (int i = 0; i < sources.length(); i++) {
                // getJSONObject throws on a non-object entry, which aborts the whole item.
                list.add(sourceParser.parse(sources.getJSONObject(i)));
            }
            builder.setSources(list);
        }
        JSONArray tracks = json.optJSONArray("tracks");
        if (tracks != null) {
            builder.setTracks(trackParser.parseCaptionTrackArray(tracks));
        }
        JSONArray schedule = json.optJSONArray("adschedule");
        if (schedule != null) {
            builder.setCaptions(adParser.parseAdArray(schedule));
        }
        // has() guards the strict getters that follow, so a present key with a value that cannot
        // be read as the wanted type throws instead of defaulting; for example, "starttime":"abc"
        // throws.
        if (json.has("imaDaiSettings")) {
            builder.setAnalytics(daiParser.parse(json.getJSONObject("imaDaiSettings")));
        }
        if (json.has("duration")) {
            builder.setDuration(json.getDouble("duration"));
        }
        if (json.has("starttime")) {
            // starttime is read as an int, so a fractional value such as 12.7 becomes 12.
            builder.setPosition(json.getInt("starttime"));
        }
        JSONObject drm = json.optJSONObject("drm");
        if (drm != null) {
            // Only licenseUrl is read from the drm object; any other key there is ignored.
            builder.setDrmConfig(new DrmConfig(drm.optString("licenseUrl", null)));
        }
        JSONArray chapters = json.optJSONArray("externalMetadata");
        if (chapters != null) {
            builder.setExternalMetadata(chapterParser.parseChapters(chapters));
        }
        return builder.build();
    }

    public JSONObject toJson(PlaylistItem item) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("mediaid", item.mediaId);
            json.putOpt("title", item.title);
            json.putOpt("description", item.description);
            json.putOpt("image", item.image);
            json.putOpt("link", item.link);
            json.putOpt("category", item.category);
            json.putOpt("tags", item.tags);
            json.putOpt("adtag", item.adTag);
            // Headers are rebuilt as a JSON object from the map; a null map writes nothing.
            json.putOpt("headers", item.headers == null ? null : new JSONObject(item.headers));
            if (item.sources != null) {
                JSONArray sources = new JSONArray();
                for (Source source : item.sources) {
                    sources.put(sourceParser.toJson(source));
                }
                json.put("sources", sources);
            }
            if (item.tracks != null) {
                json.put("tracks", trackParser.captionTracksToJson(item.tracks));
            }
            if (item.captions != null) {
                json.put("adschedule", adParser.adListToJson(item.captions));
            }
            if (item.analytics != null) {
                json.put("imaDaiSettings", daiParser.toJson(item.analytics));
            }
            // Through putOpt, a null duration or start time writes no key, which matches parse,
            // where they are set only when the keys exist.
            json.putOpt("duration", item.duration);
            json.putOpt("starttime", item.position);
            if (item.drmConfig != null) {
                // Only the license URL goes back into the drm object, mirroring what parse reads.
                json.put("drm", new JSONObject().putOpt("licenseUrl", item.drmConfig.getLicenseUrl()));
            }
            if (item.externalMetadata != null) {
                json.put("externalMetadata", chapterParser.chaptersToJson(item.externalMetadata));
            }
        } catch (JSONException e) {
            // A JSONException stops any further writes; the object built so far is still returned.
            e.printStackTrace();
        }
        return json;
    }

    public JSONArray toJsonArray(List<PlaylistItem> items) {
        JSONArray array = new JSONArray();
        for (PlaylistItem item : items) {
            array.put(toJson(item));
        }
        return array;
    }
}
