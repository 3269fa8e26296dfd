// Stand-in for media3.
package androidx.media3.common;

public final class Format {
  public static final int NO_VALUE = -1;

  public final String id;
  public final String label;
  public final String language;
  public final int selectionFlags;
  public final int roleFlags;
  public final int averageBitrate;
  public final int peakBitrate;
  public final int bitrate;
  public final String codecs;
  public final Metadata metadata;
  public final String sampleMimeType;
  public final int width;
  public final int height;
  public final float frameRate;
  public final int channelCount;
  public final int sampleRate;

  private Format(Builder b) {
    id = b.id;
    label = b.label;
    language = b.language;
    selectionFlags = b.selectionFlags;
    roleFlags = b.roleFlags;
    averageBitrate = b.averageBitrate;
    peakBitrate = b.peakBitrate;
    bitrate = peakBitrate != NO_VALUE ? peakBitrate : averageBitrate;
    codecs = b.codecs;
    metadata = b.metadata;
    sampleMimeType = b.sampleMimeType;
    width = b.width;
    height = b.height;
    frameRate = b.frameRate;
    channelCount = b.channelCount;
    sampleRate = b.sampleRate;
  }

  public static String toLogString(Format format) {
    if (format == null) {
      return "null";
    }
    return "id=" + format.id + ", mimeType=" + format.sampleMimeType + ", codecs=" + format.codecs
        + ", bitrate=" + format.bitrate + ", res=" + format.width + "x" + format.height
        + ", channels=" + format.channelCount + ", language=" + format.language + ", label=" + format.label;
  }

  public static final class Builder {
    private String id, label, language, codecs, sampleMimeType;
    /**
     * roleFlags has no setter in this stub, so it is always 0; media3's Builder offers
     * setRoleFlags.
     */
    private int selectionFlags, roleFlags;
    private int averageBitrate = NO_VALUE, peakBitrate = NO_VALUE, width = NO_VALUE, height = NO_VALUE;
    private int channelCount = NO_VALUE, sampleRate = NO_VALUE;
    private float frameRate = NO_VALUE;
    private Metadata metadata;

    public Builder setId(String id) { this.id = id; return this; }
    public Builder setLabel(String label) { this.label = label; return this; }
    public Builder setLanguage(String language) { this.language = language; return this; }
    public Builder setSelectionFlags(int flags) { this.selectionFlags = flags; return this; }
    public Builder setAverageBitrate(int bitrate) { this.averageBitrate = bitrate; return this; }
    public Builder setPeakBitrate(int bitrate) { this.peakBitrate = bitrate; return this; }
    public Builder setCodecs(String codecs) { this.codecs = codecs; return this; }
    public Builder setMetadata(Metadata metadata) { this.metadata = metadata; return this; }
    public Builder setSampleMimeType(String mimeType) { this.sampleMimeType = mimeType; return this; }
    public Builder setWidth(int width) { this.width = width; return this; }
    public Builder setHeight(int height) { this.height = height; return this; }
    public Builder setFrameRate(float frameRate) { this.frameRate = frameRate; return this; }
    public Builder setChannelCount(int count) { this.channelCount = count; return this; }
    public Builder setSampleRate(int rate) { this.sampleRate = rate; return this; }

    public Format build() {
      return new Format(this);
    }
  }
}
