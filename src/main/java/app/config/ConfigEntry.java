/*
 * Holds three nullable settings and converts them to and from a HashMap keyed by the integers 0, 1
 * and 2. The constructor reads the same slots that toMap writes.
 */
package app.config;

import java.util.HashMap;

public final class ConfigEntry extends SerializableMapCodec {
    public Long expiry;
    public Boolean enabled;
    public Boolean verbose;

    @Override
    public final HashMap toMap() {
        HashMap map = new HashMap();
        map.put(0, this.expiry);
        map.put(1, this.enabled);
        map.put(2, this.verbose);
        return map;
    }

    public ConfigEntry(String key) {
        HashMap decoded = SerializableMapCodec.decode(key);
        // When decoding yields null, every field stays null.
        if (decoded != null) {
            this.expiry = (Long) decoded.get(0);
            this.enabled = (Boolean) decoded.get(1);
            this.verbose = (Boolean) decoded.get(2);
        }
    }
}
