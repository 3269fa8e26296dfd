package progress;

import app.player2.PlayerBridge;

/**
 * The provider that plays the content now; its listeners are told when another provider takes
 * over.
 */
public interface ContentProgressSource {
    PlayerBridge getPlayer();

    void addListener(SessionListener listener);

    /** A holder that keeps no listeners has none to remove. */
    default void removeListener(SessionListener listener) {
    }

    interface SessionListener {
        /**
         * session is the player of the provider that now plays the content.
         */
        void onSessionChanged(PlayerBridge session);
    }
}
