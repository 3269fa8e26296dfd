// Stand-in for media3.
package androidx.media3.extractor.metadata.id3;

public final class CommentFrame extends Id3Frame {
  public final String language;
  public final String description;
  public final String text;

  public CommentFrame(String language, String description, String text) {
    super("COMM");
    this.language = language;
    this.description = description;
    this.text = text;
  }
}
