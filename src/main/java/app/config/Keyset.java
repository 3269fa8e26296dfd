package app.config;

/** The primitives of a keyset; the primary one encrypts. */
public final class Keyset {
  /**
   * The entry whose primitive encrypts; its identifier starts new ciphertexts.
   */
  public final Entry primary;

  public Keyset(Entry primary) {
    this.primary = primary;
  }

  public final Entry getPrimary() {
    return primary;
  }

  /** A key's primitive and the identifier (output prefix) that its ciphertexts start with. */
  public static final class Entry {
    public final byte[] identifier;
    public final Object primitive;

    public Entry(byte[] identifier, Object primitive) {
      this.identifier = identifier;
      this.primitive = primitive;
    }

    /**
     * Returns the array itself, so a caller's change alters the entry.
     */
    public final byte[] getIdentifier() {
      return identifier;
    }

    public final Object getPrimitive() {
      return primitive;
    }
  }
}
