package host;

/**
 * The player's texts that the controls show (the quality submenu's label for automatic quality).
 */
public interface PlayerHost {
    String getDefaultLabel();
}
