package listeners;

/**
 * The listener that the public player holds first.
 */
public interface PrimaryListener extends PlayerListener {
}
