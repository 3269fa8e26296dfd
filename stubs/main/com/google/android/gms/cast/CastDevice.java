// Stand-in for the Cast SDK's CastDevice: a cast receiver; none is ever found here (see MediaRouter).
package com.google.android.gms.cast;

public abstract class CastDevice {
    public abstract String getFriendlyName();
}
