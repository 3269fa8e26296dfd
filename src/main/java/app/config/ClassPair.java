/*
 * Immutable holder of two Class objects, read through getters; the create factory returns a
 * FactoryClassPair that also carries a PairFunction.
 */
package app.config;

/**
 * A pair of classes.
 */
public class ClassPair {
  public final Class firstClass;
  public final Class secondClass;

  public ClassPair(Class first, Class second, @SuppressWarnings("unused") ClassPairMarker unused) {
	    this.firstClass = first;
	    this.secondClass = second;
	  }

public final Class getFirstClass() {
    return this.firstClass;
  }

public final Class getSecondClass() {
    return this.secondClass;
  }

public static ClassPair create(PairFunction function, Class first, Class second) {
    // The marker argument is passed as null.
    return new FactoryClassPair(first, second, function, null);
  }


}
