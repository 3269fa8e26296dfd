// Stand-in for media3.
package androidx.media3.extractor.metadata.id3;

/**
 * Equal only to itself, unlike media3's.
 */
public final class TextInformationFrame extends Id3Frame {
  public final String description;
  public final String value;

  public TextInformationFrame(String id, String description, String value) {
    super(id);
    this.description = description;
    this.value = value;
  }
}
