// Stand-in for media3.
package androidx.media3.exoplayer.dash;

import java.io.IOException;

public final class DashManifestStaleException extends IOException {
}
