package analytics;

/**
 * Keeps the connection type (0 other, 1 none, 2 wifi, 3 mobile) and the device description that
 * analytics report.
 */
public final class ConnectionReporter {
    /**
     * This is 0, the code for "other", until setConnectionType is first called.
     */
    public int connectionType;
    /**
     * Null until setDeviceInfo is called.
     */
    public String deviceInfo;

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
