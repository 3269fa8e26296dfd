package ads;

/**
 * Where an ad event comes from; the tree names the type but no constant.
 */
public enum Origin {
}
