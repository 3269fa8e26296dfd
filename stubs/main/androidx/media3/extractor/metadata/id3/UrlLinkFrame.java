// Stand-in for media3.
package androidx.media3.extractor.metadata.id3;

/**
 * Equal only to itself, unlike media3's.
 */
public final class UrlLinkFrame extends Id3Frame {
  public final String description;
  public final String url;

  public UrlLinkFrame(String id, String description, String url) {
    super(id);
    this.description = description;
    this.url = url;
  }
}
