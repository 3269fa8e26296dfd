// Stand-in for the Cast framework's SessionManager: this machine has no cast device, so no session starts and no listener is ever called.
package com.google.android.gms.cast.framework;

public class SessionManager {
    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
    }

    public <T> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
    }

    /** No cast session is ever current. */
    public CastSession getCurrentCastSession() {
        return null;
    }
}
