package repository;

/**
 * The controls' view settings, handed to the control bar by the controls manager; no member is
 * read yet.
 */
public final class ConfigRepository {
}
