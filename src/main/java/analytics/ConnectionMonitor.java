/*
 * Listens for connectivity broadcasts from construction and turns each one into a numeric
 * connection type that it hands to the reporter. The destroy event of the lifecycle dispatcher
 * calls release, which unregisters the receiver, so the receiver is live from the end of the
 * constructor until that event.
 */
package analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import lifecycle.LifecycleEvent;
import lifecycle.OnDestroyObserver;

/**
 * Reports each change of the network to the connection reporter until the host is destroyed.
 */
public final class ConnectionMonitor extends BroadcastReceiver implements OnDestroyObserver {
    /**
     * The context the receiver was registered with; release unregisters from this same context.
     */
    public final Context context;
    public final ConnectionReporter reporter;

    public ConnectionMonitor(Context context, LifecycleEventDispatcher lifecycle, ConnectionReporter reporter) {
        this.context = context;
        this.reporter = reporter;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        lifecycle.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getActiveNetworkInfo returns null when no network is active, which maps to 1. Wifi maps
        // to 2 and mobile to 3, and any other kind of network maps to 0.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null)
            reporter.setConnectionType(1);
        else if (network.getType() == ConnectivityManager.TYPE_WIFI)
            reporter.setConnectionType(2);
        else if (network.getType() == ConnectivityManager.TYPE_MOBILE)
            reporter.setConnectionType(3);
        else
            reporter.setConnectionType(0);
    }

    @Override
    public void release() {
        // Removes the registration made in the constructor, so no further network changes reach
        // the reporter.
        context.unregisterReceiver(this);
    }
}
