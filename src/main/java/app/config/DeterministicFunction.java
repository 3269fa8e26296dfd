package app.config;

/** A deterministic AEAD operation on a plaintext and its associated data. */
public interface DeterministicFunction {
  byte[] applyDeterministic(byte[] plaintext, byte[] associatedData);
}
