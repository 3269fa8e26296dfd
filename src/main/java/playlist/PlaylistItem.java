/*
 * Describes one playable playlist entry with its sources, tracks, captions, ads, DRM settings and
 * external metadata. Items are built through the nested PlaylistItemBuilder, whose static getters
 * the PlaylistItem constructor reads field by field. A builder can also be seeded from an existing
 * item, which is how parcel reading swaps in a separately stored ad break. Parceling writes the
 * item as a JSON string from the parser that ParserProvider supplies, then the AdBreak as its own
 * Parcelable, and reading consumes them in the same order. The constructor caps external metadata
 * at five entries, and some getters substitute defaults for null fields.
 */
package playlist;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import ads.json.ParserProvider;
import ads.json.PlaylistItemParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ads.model.Caption;
import mediasource.Analytics;
import app.captions.Track;
import ads.AdBreak;
import drm.DrmConfig;

/**
 * {@link PlaylistItem} represents a playable item of a playlist.
 */
public class PlaylistItem implements Parcelable {
  /**
   * getPosition returns DEFAULT_POSITION in place of a null position.
   */
  public static final Double DEFAULT_DURATION = 0.0;
  public static final Integer DEFAULT_POSITION = 0;

  public final String mediaId;
  public final String title;
  public final String description;
  /**
   * The only non-final field, so image can be reassigned on a built item while every other field
   * reference stays fixed after construction.
   */
  public String image;
  public final String link;
  public final String category;
  public final List<Source> sources;
  public final List<Track> tracks;
  public final List<Caption> captions;
  public final String tags;
  public final Map<String, String> headers;
  public final String adTag;
  public final Analytics analytics;
  public final Double duration;
  public final Integer position;
  public final DrmConfig drmConfig;
  public final List<ExternalMetadata> externalMetadata;
  public final AdBreak adBreak;
  /**
   * Carries the builder's JSONObject as given; no getter exposes it, so callers read the public
   * field directly.
   */
  public final JSONObject json;

  /**
   * Copies each value through the builder's static getters; lists and maps are shared by
   * reference, not copied, so later changes to the builder's collections show through in the item.
   */
  public PlaylistItem(PlaylistItemBuilder playlistItemBuilder) {
    this.mediaId = PlaylistItemBuilder.getMediaId(playlistItemBuilder);
    this.title = PlaylistItemBuilder.getTitle(playlistItemBuilder);
    this.description = PlaylistItemBuilder.getDescription(playlistItemBuilder);
    this.image = PlaylistItemBuilder.getImage(playlistItemBuilder);
    this.link = PlaylistItemBuilder.getLink(playlistItemBuilder);
    this.category = PlaylistItemBuilder.getCategory(playlistItemBuilder);
    this.sources = PlaylistItemBuilder.getSources(playlistItemBuilder);
    this.tracks = PlaylistItemBuilder.getTracks(playlistItemBuilder);
    this.captions = PlaylistItemBuilder.getCaptions(playlistItemBuilder);
    this.tags = PlaylistItemBuilder.getTags(playlistItemBuilder);
    this.headers = PlaylistItemBuilder.getHeaders(playlistItemBuilder);
    this.adTag = PlaylistItemBuilder.getAdTag(playlistItemBuilder);
    this.analytics = PlaylistItemBuilder.getAnalytics(playlistItemBuilder);
    // The builder holds a primitive double and int, so these are autoboxed and duration and
    // position are never null on an item built here.
    this.duration = PlaylistItemBuilder.getDuration(playlistItemBuilder);
    this.position = PlaylistItemBuilder.getPosition(playlistItemBuilder);
    // Keeps at most five external metadata entries and logs a warning when more are given; for
    // example, seven entries leave indices 0 to 4. subList returns a view backed by the builder's
    // list, so the item still refers to that list rather than to a copy.
    if (PlaylistItemBuilder.getExternalMetadata(playlistItemBuilder) != null
            && PlaylistItemBuilder.getExternalMetadata(playlistItemBuilder).size() > 5) {
      Log.w("JWPlayer", "Only 5 External Metadata are allowed.  Ignoring any past the limit");
      this.externalMetadata = PlaylistItemBuilder.getExternalMetadata(playlistItemBuilder).subList(0, 5);
    } else {
      // A null or short list is stored unchanged, so getExternalMetadata can return null.
      this.externalMetadata = PlaylistItemBuilder.getExternalMetadata(playlistItemBuilder);
    }
    this.adBreak = PlaylistItemBuilder.getAdBreak(playlistItemBuilder);
    this.drmConfig = PlaylistItemBuilder.getDrmConfig(playlistItemBuilder);
    this.json = PlaylistItemBuilder.getJson(playlistItemBuilder);
  }

  public List<Caption> getCaptions() {
    return captions;
  }

  public String getTitle() {
    return title;
  }

  public DrmConfig getDrmConfig() {
    return drmConfig;
  }

  /**
   * Falls back to DEFAULT_POSITION if position is null, which the constructor does not produce
   * because it boxes an int.
   */
  public Integer getPosition() {
    return position != null ? position : DEFAULT_POSITION;
  }

  public List<ExternalMetadata> getExternalMetadata() {
    return externalMetadata;
  }

  public String getDescription() {
    return description;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public Analytics getAnalytics() {
    return analytics;
  }

  public String getImage() {
    return image;
  }

  public AdBreak getAdBreak() {
    return adBreak;
  }

  public String getLink() {
    return link;
  }

  public String getAdTag() {
    return adTag;
  }

  /**
   * A null sources list yields a new empty list on each call, so callers can iterate without a
   * null check, but anything added to that list is not kept on the item.
   */
  public List<Source> getSources() {
    return sources != null ? sources : new ArrayList<>();
  }

  public String getMediaId() {
    return mediaId;
  }

  /**
   * Same null handling as getSources.
   */
  public List<Track> getTracks() {
    return tracks != null ? tracks : new ArrayList<>();
  }

  public String getTags() {
    return tags;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the item as JSON followed by the ad break; createFromParcel reads in the same order, so
   * the two writes must not be reordered.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    PlaylistItemParser parser = ParserProvider.getParser();
    dest.writeString(parser.toJson(this).toString());
    // The ad break travels as its own Parcelable and is reattached after parsing, replacing
    // whatever ad break the parser produced.
    dest.writeParcelable(adBreak, flags);
  }

  public static final Creator<PlaylistItem> CREATOR = new Creator<PlaylistItem>() {
    public PlaylistItem createFromParcel(Parcel in) {
      PlaylistItemParser parser = ParserProvider.getParser();
      String json = in.readString();
      // Must be read after the JSON string to match the write order; AdBreak's class loader is
      // passed so the nested Parcelable can be instantiated.
      AdBreak adBreak = in.readParcelable(AdBreak.class.getClassLoader());
      PlaylistItem playlistItem;
      try {
        playlistItem = parser.parseJson(json);
      } catch (JSONException e) {
        e.printStackTrace();
        // Unlike Source and ExternalMetadata, a parse failure here yields null rather than a
        // placeholder, so code reading items from a parcel must handle null.
        return null;
      }
      // Rebuilds through the copying builder so only the ad break changes; build runs the
      // constructor again, which reapplies the five-entry metadata limit.
      return new PlaylistItem.PlaylistItemBuilder(playlistItem).setAdBreak(adBreak).build();
    }

    public PlaylistItem[] newArray(int size) {
      return new PlaylistItem[size];
    }
  };

  /**
   * Mutable holder for every item field; each setter returns this so calls can be chained before
   * build. A builder from the no-argument constructor starts with duration 0.0, position 0 and
   * every other field null.
   */
  public static class PlaylistItemBuilder {
    public String mediaId;
    public String title;
    public String description;
    public String image;
    public String link;
    public String category;
    public List<Source> sources;
    public List<Track> tracks;
    public List<Caption> captions;
    public String tags;
    public Map<String, String> headers;
    public String adTag;
    public Analytics analytics;
    public double duration;
    public int position;
    public DrmConfig drmConfig;
    public List<ExternalMetadata> externalMetadata;
    public AdBreak adBreak;
    public JSONObject json;


    /**
     * Each call creates a new item from the builder's current values, so one builder can produce
     * several items that share its lists and maps.
     */
    public PlaylistItem build() {
      return new PlaylistItem(this);
    }

    /**
     * Starts from an existing item so a copy can differ in a few fields; collections are shared
     * with the source item, not copied.
     */
    public PlaylistItemBuilder(PlaylistItem playlistItem) {
      this.mediaId = playlistItem.mediaId;
      this.title = playlistItem.title;
      this.description = playlistItem.description;
      this.image = playlistItem.image;
      this.link = playlistItem.link;
      this.category = playlistItem.category;
      this.adTag = playlistItem.adTag;
      this.sources = playlistItem.sources;
      this.tracks = playlistItem.tracks;
      this.captions = playlistItem.captions;
      this.tags = playlistItem.tags;
      this.headers = playlistItem.headers;
      // The item's Double and Integer are unboxed here; they are non-null for any item built by
      // this class because the constructor boxes the builder's primitives.
      this.duration = playlistItem.duration;
      this.position = playlistItem.position;
      this.adBreak = playlistItem.adBreak;
      this.drmConfig = playlistItem.drmConfig;
      this.json = playlistItem.json;
      this.analytics = playlistItem.analytics;
      // Takes the already capped list, so a copy starts with at most five external metadata
      // entries.
      this.externalMetadata = playlistItem.externalMetadata;
    }

    public PlaylistItemBuilder() {
    }

    public PlaylistItemBuilder setMediaId(String mediaId) {
      this.mediaId = mediaId;
      return this;
    }

    public PlaylistItemBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public PlaylistItemBuilder setDescription(String description) {
      this.description = description;
      return this;
    }

    public PlaylistItemBuilder setImage(String image) {
      this.image = image;
      return this;
    }

    public PlaylistItemBuilder setLink(String link) {
      this.link = link;
      return this;
    }

    public PlaylistItemBuilder setCategory(String category) {
      this.category = category;
      return this;
    }

    public PlaylistItemBuilder setSources(List<Source> sources) {
      this.sources = sources;
      return this;
    }

    public PlaylistItemBuilder setTracks(List<Track> tracks) {
      this.tracks = tracks;
      return this;
    }

    public PlaylistItemBuilder setCaptions(List<Caption> captions) {
      this.captions = captions;
      return this;
    }

    public PlaylistItemBuilder setTags(String tags) {
      this.tags = tags;
      return this;
    }

    public PlaylistItemBuilder setHeaders(Map<String, String> headers) {
      this.headers = headers;
      return this;
    }

    public PlaylistItemBuilder setAdTag(String adTag) {
      this.adTag = adTag;
      return this;
    }

    public PlaylistItemBuilder setAnalytics(Analytics analytics) {
      this.analytics = analytics;
      return this;
    }

    public PlaylistItemBuilder setDuration(double duration) {
      this.duration = duration;
      return this;
    }

    public PlaylistItemBuilder setPosition(int position) {
      this.position = position;
      return this;
    }

    public PlaylistItemBuilder setExternalMetadata(List<ExternalMetadata> externalMetadata) {
      this.externalMetadata = externalMetadata;
      return this;
    }

    public PlaylistItemBuilder setAdBreak(AdBreak adBreak) {
      this.adBreak = adBreak;
      return this;
    }

    public PlaylistItemBuilder setDrmConfig(DrmConfig drmConfig) {
      this.drmConfig = drmConfig;
      return this;
    }

    public PlaylistItemBuilder setJson(JSONObject json) {
      this.json = json;
      return this;
    }

    /**
     * These static getters are what the PlaylistItem constructor reads; those returning a raw List
     * or Map are assigned to the generic fields unchecked.
     */
    public static double getDuration(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.duration;
    }

    public static int getPosition(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.position;
    }

    public static List getExternalMetadata(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.externalMetadata;
    }

    public static AdBreak getAdBreak(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.adBreak;
    }

    public static DrmConfig getDrmConfig(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.drmConfig;
    }

    public static JSONObject getJson(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.json;
    }

    public static String getMediaId(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.mediaId;
    }

    public static String getTitle(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.title;
    }

    public static String getDescription(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.description;
    }

    public static String getImage(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.image;
    }

    public static String getLink(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.link;
    }

    public static String getCategory(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.category;
    }

    public static List getSources(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.sources;
    }

    public static List getTracks(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.tracks;
    }

    public static List getCaptions(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.captions;
    }

    public static String getTags(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.tags;
    }

    public static Map getHeaders(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.headers;
    }

    public static String getAdTag(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.adTag;
    }

    public static Analytics getAnalytics(PlaylistItemBuilder playlistItemBuilder) {
      return playlistItemBuilder.analytics;
    }
  }
}
