package events;

public enum AdEventType {

    AUTO_START("autostart"),
    INTERACTION("interaction"),
    CLICK_THROUGH("clickthrough"), VIEWABLE("viewable"), EXTERNAL("external"),
    UNKNOWN("unknown");

    public final String value;

    /**
     * Null or empty gives UNKNOWN. Underscores are dropped before a case-sensitive comparison, so
     * "auto_start" matches AUTO_START.
     */
    public static AdEventType parse(String value) {
        if (value == null || value.isEmpty()) {
            return UNKNOWN;
        }
        try {
            String normalized = value.replace("_", "");
            for (AdEventType eventType : values()) {
                if (eventType.matches(normalized)) {
                    return eventType;
                }
            }
            // reports names that match neither a value nor a constant
            return AdEventType.valueOf(value);
        } catch (IllegalArgumentException e) {
            // Other input prints a stack trace and ends as UNKNOWN. A constant name such as
            // "EXTERNAL" gives that constant.
            e.printStackTrace();
        }
        return UNKNOWN;
    }

    public final boolean matches(String value) {
        return this.value.equals(value);
    }

    @Override
    public final String toString() {
        return value;
    }

    private AdEventType(String value) {
        this.value = value;
    }
}
