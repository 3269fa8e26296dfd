// Stand-in for media3.
package androidx.media3.exoplayer.drm;

public interface ExoMediaDrm {
  final class KeyRequest {
    private final byte[] data;

    public KeyRequest(byte[] data) {
      this.data = data;
    }

    public byte[] getData() {
      return data;
    }
  }

  final class ProvisionRequest {
    private final byte[] data;

    public ProvisionRequest(byte[] data) {
      this.data = data;
    }

    public byte[] getData() {
      return data;
    }
  }
}
