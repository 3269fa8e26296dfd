/*
 * Holds one of two primitive kinds, chosen by which constructor ran, and process routes plaintext
 * and associated data to whichever one was set.
 */
package app.config;

 /** This wrapper dispatches encryption requests to the wrapped primitive. */
public final class PrimitiveDispatcher {
  public final AeadFunction aeadPrimitive;
  public final DeterministicFunction deterministicPrimitive;
  public PrimitiveDispatcher(AeadFunction aeadPrimitive) {
      this.aeadPrimitive = aeadPrimitive;
      this.deterministicPrimitive = null;
    }
  public PrimitiveDispatcher(DeterministicFunction deterministicPrimitive) {
      this.aeadPrimitive = null;
      this.deterministicPrimitive = deterministicPrimitive;
    }
  public final byte[] process(final byte[] plaintext, final byte[] associatedData) {
      // The AEAD field is tested first; the deterministic constructor leaves it null, which sends
      // calls to the deterministic primitive.
      if(aeadPrimitive != null) {
		return aeadPrimitive.apply(plaintext, associatedData);
	} else {
		return deterministicPrimitive.applyDeterministic(plaintext, associatedData);
	}
  }
}
