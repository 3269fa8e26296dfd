package app.flags;

/** The case of {@link FlagList#dynamicMethod} for each method number (index = number - 1). */
public final class FieldMap {
  /**
   * For example, method 1 maps to case 6 and method 3 maps to case 3.
   */
  public static final int[] ordinals = {6, 7, 3, 1, 2, 4, 5};
}
