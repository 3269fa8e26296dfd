// Stand-in for the Cast framework's CastSession: a session with a cast device; none is ever started here (see SessionManager).
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

public abstract class CastSession {
    public abstract boolean isConnected();

    public abstract String getSessionId();

    public abstract CastDevice getCastDevice();
}
