package storage;

/**
 * The storage settings that the web bridge hands to the setup JSON; the setup adds no key for them.
 */
public final class StorageProvider {
}
