// Stand-in for media3.
package androidx.media3.extractor.metadata.id3;

/**
 * Equal only to itself, unlike media3's.
 */
public final class PrivFrame extends Id3Frame {
  public final String owner;
  public final byte[] privateData;

  public PrivFrame(String owner, byte[] privateData) {
    super("PRIV");
    this.owner = owner;
    this.privateData = privateData;
  }
}
