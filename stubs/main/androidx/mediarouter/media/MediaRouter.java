// Stand-in for androidx MediaRouter: discovery finds no route to another device here, so the route list stays empty and no callback is called.
package androidx.mediarouter.media;

import java.util.Collections;
import java.util.List;

public class MediaRouter {
    public List<RouteInfo> getRoutes() {
        // androidx always lists at least the default route here, but this stub lists none.
        return Collections.emptyList();
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
    }

    public void removeCallback(Callback callback) {
    }

    /** Only a discovered route could be selected, and none is. */
    public void selectRoute(RouteInfo route) {
    }

    public void unselect(int reason) {
    }

    public abstract static class Callback {
    }

    public static class RouteInfo {
    }

    public static class ProviderInfo {
    }
}
