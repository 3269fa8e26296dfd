package adconfig;

/**
 * Where the ads check of an IMA session comes from; ResourceLoader keeps it with the check.
 */
public final class ConfigSource {
}
