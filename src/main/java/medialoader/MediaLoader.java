package medialoader;

/**
 * Loads what an item needs before its media plays, and tells the listener when that load starts
 * and completes; the loading program hands it to the players.
 */
public interface MediaLoader {
    void load(LoadListener listener);
}
