/*
 * Holds a single public, mutable string set at construction and nothing else.
 */
package playlist;

public class RawValue {

  public String value;

  public RawValue(String value) {
    this.value = value;
  }
}
