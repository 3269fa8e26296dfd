package motion;

/** Represents temporary access to a resource. */
public interface Lease<T> {
  /** Acquires the temporary resource. */
  T acquire();

  /**
   * Releases the resource and invalidate it. After calling this, it is not safe to use any
   * reference returned by {@code acquire()}.
   */
  void release();
}
