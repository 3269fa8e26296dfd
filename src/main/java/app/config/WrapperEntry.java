package app.config;

/** A registry entry: its function, the objectClass it applies to and the class of its record. */
public final class WrapperEntry {
  public final WrapperEntryFunction function;
  /**
   * objectClass and recordClass, beside the kind, form the registry key; function is not part of
   * it.
   */
  public final Class objectClass;
  public final Class recordClass;

  public WrapperEntry(WrapperEntryFunction function, Class objectClass, Class recordClass) {
    this.function = function;
    this.objectClass = objectClass;
    this.recordClass = recordClass;
  }

  public static WrapperEntry create(WrapperEntryFunction function, Class objectClass, Class recordClass) {
    return new WrapperEntry(function, objectClass, recordClass);
  }
}
