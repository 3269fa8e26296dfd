/*
 * Message record with a bit field, timestamp, name and byte payload. A static block builds and
 * registers its one default instance, and dispatch answers numbered operation codes.
 */
package app.config;

public final class SettingsRecord extends MessageBase implements MessageContract {
    private static final SettingsRecord DEFAULT_INSTANCE;
    private int bitField;
    private long updatedAt;
    private String name;
    private ByteBlob payload;

    @Override
    public final Object dispatch(int op, Object obj, Object key) {
        // Shifting op down by one means op 1 yields the byte 1, op 4 a new record, op 6 the
        // default instance, and unknown codes null.
        switch (op - 1) {
            case 0: return (byte) 1;
            case 1: return null;
            case 2: {
                Object[] infoObjects = new Object[]{"", "", "", ""};
                return newMessageInfo(DEFAULT_INSTANCE, "", infoObjects);
            }
            case 3: return new SettingsRecord();
            case 4: return new MessageBuilder(null);
            case 5: return DEFAULT_INSTANCE;
            default: return null;
        }
    }

    public static SettingsRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SettingsRecord getInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        SettingsRecord instance = new SettingsRecord();
        DEFAULT_INSTANCE = instance;
        registerDefaultInstance(SettingsRecord.class, instance);
    }

    /**
     * Name and payload start empty rather than null.
     */
    public SettingsRecord() {
        name = "";
        payload = ByteBlob.EMPTY;
    }

    /**
     * Only bit 0 of bitField is tested here.
     */
    public final boolean hasFlag() {
        return (bitField & 1) != 0;
    }

    public final long getUpdatedAt() {
        return updatedAt;
    }
}
