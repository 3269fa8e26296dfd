package app.config;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Registry of the serialization entries, by kind and by the classes or type id they apply to. */
public final class EntryRegistry {
  private static final EntryRegistry GLOBAL = new EntryRegistry();

  public final Map<Object, Object> entries = new HashMap<>();

  public static EntryRegistry getGlobal() {
    return GLOBAL;
  }

  /**
   * The key starts with the entry's kind, so entries of different kinds over the same classes or
   * typeId never collide.
   */
  public void registerPair(ClassPair pair) throws GeneralSecurityException {
    register(Arrays.asList(ClassPair.class, pair.firstClass, pair.secondClass), pair);
  }

  public void registerKeyEntry(KeyEntry entry) throws GeneralSecurityException {
    register(Arrays.asList(KeyEntry.class, entry.typeId, entry.recordClass), entry);
  }

  public void registerWrapperEntry(WrapperEntry entry) throws GeneralSecurityException {
    register(Arrays.asList(WrapperEntry.class, entry.objectClass, entry.recordClass), entry);
  }

  public void registerPrimitiveEntry(PrimitiveEntry entry) throws GeneralSecurityException {
    register(Arrays.asList(PrimitiveEntry.class, entry.typeId, entry.recordClass), entry);
  }

  /** Registering the same entry again is allowed; another entry for the same key is refused. */
  private synchronized void register(Object key, Object entry) throws GeneralSecurityException {
    // Synchronized so the check and the put act as one step. KeyEntry, WrapperEntry and
    // PrimitiveEntry keep Object's equals, so for them only the same instance registers again.
    Object existing = entries.get(key);
    if (existing != null && !existing.equals(entry)) {
      throw new GeneralSecurityException("Attempt to register a different entry for " + key);
    }
    entries.put(key, entry);
  }
}
