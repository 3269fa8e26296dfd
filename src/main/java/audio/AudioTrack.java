package audio;

/**
 * One audio rendition of the media (an HLS audio group entry).
 */
public class AudioTrack {
    public final String name;
    public final String language;
    /**
     * getMimeType returns this same field.
     */
    public final String groupId;
    public final boolean defaultTrack;
    public final boolean autoSelect;

    public AudioTrack(String name, String language, String groupId, boolean defaultTrack, boolean autoSelect) {
        this.name = name;
        this.language = language;
        this.groupId = groupId;
        this.defaultTrack = defaultTrack;
        this.autoSelect = autoSelect;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * The value kept as groupId: the track selector keeps the MIME subtype there (mp4a-latm).
     */
    public String getMimeType() {
        return groupId;
    }

    public boolean isDefaultTrack() {
        return defaultTrack;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }
}
