package ads2;

/**
 * Told whether ads may play, once the ads check has answered.
 */
public interface AdEnablementListener {
    /**
     * true lets ads play; false keeps them off.
     */
    void setEnabled(boolean enabled);
}
