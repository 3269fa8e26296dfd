package app.config;

/** A {@link ClassPair} with the function that turns the first class into the second. */
public final class FactoryClassPair extends ClassPair {
  /**
   * The registry keys this like any ClassPair: under ClassPair.class, not this subclass.
   */
  public final PairFunction function;

  public FactoryClassPair(Class first, Class second, PairFunction function, ClassPairMarker marker) {
    super(first, second, marker);
    this.function = function;
  }
}
