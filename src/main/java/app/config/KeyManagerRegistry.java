/*
 * Registry that maps a key and a number to a RegistryEntry; getInstance lazily publishes one
 * shared instance, which starts out as the empty registry.
 */
package app.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class KeyManagerRegistry {

  public static final KeyManagerRegistry EMPTY = new KeyManagerRegistry(true);

  public static volatile KeyManagerRegistry instance;

  @SuppressWarnings("rawtypes")
  public final Map entries;

  /**
   * Double-checked locking: the volatile field is read once outside the lock and rechecked inside
   * it, so only one thread assigns it; when it is unset, EMPTY becomes the instance.
   */
  public static KeyManagerRegistry getInstance() {
    KeyManagerRegistry localRef = instance;
    if (localRef == null) {
      synchronized (KeyManagerRegistry.class) {
        localRef = instance;
        if (localRef == null) {
          localRef = EMPTY;
          instance = localRef;
        }
      }
    }
    return localRef;
  }

  // Looks up the entry stored for the given message and number.
  public final RegistryEntry findEntry(Key key, int number) {
    // Returns null when no entry is stored under that pair, as Map.get does for an absent key.
    return (RegistryEntry) entries.get(new EntryKey(key, number));
  }

  @SuppressWarnings("rawtypes")
  public KeyManagerRegistry() {
    this.entries = new HashMap<>();
  }

  @SuppressWarnings("rawtypes")
  public KeyManagerRegistry(boolean createImmutableEmpty) {
    // The flag is not read; this registry holds Collections.emptyMap(), which rejects puts.
    this.entries = Collections.emptyMap();
  }
}
