package ads;

/**
 * The state of an ad break; the tree names the type but no constant.
 */
public enum State {
}
