/*
 * Holds a mutable width and height pair whose equality compares both fields, printing as width x
 * height, for example 640x480.
 */
package barcode;

public final class Dimension {
  public int width;
  public int height;

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof Dimension) {
      Dimension d = (Dimension) other;
      return width == d.getWidth() && height == d.getHeight();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Weighting width by 32713 keeps swapped pairs apart: 1x0 hashes to 32713, while 0x1 hashes to
    // 1.
    return 32713 * width + height;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
