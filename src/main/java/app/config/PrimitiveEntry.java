package app.config;

/** A registry entry: its function, the typeId it applies to and the class of its record. */
public final class PrimitiveEntry {
  public final PrimitiveEntryFunction function;
  /**
   * typeId and recordClass, beside the kind, form the registry key; function is not part of it.
   */
  public final KeyTypeId typeId;
  public final Class recordClass;

  public PrimitiveEntry(PrimitiveEntryFunction function, KeyTypeId typeId, Class recordClass) {
    this.function = function;
    this.typeId = typeId;
    this.recordClass = recordClass;
  }

  public static PrimitiveEntry create(PrimitiveEntryFunction function, KeyTypeId typeId, Class recordClass) {
    return new PrimitiveEntry(function, typeId, recordClass);
  }
}
