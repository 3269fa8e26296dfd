// Stand-in for media3.
package androidx.media3.common.util;

import java.nio.charset.StandardCharsets;

public final class ParsableByteArray {
  private byte[] data = new byte[0];
  private int position;
  private int limit;

  public void reset(byte[] data, int limit) {
    this.data = data;
    this.limit = limit;
    this.position = 0;
  }

  public int bytesLeft() {
    return limit - position;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    if (position < 0 || position > limit) {
      throw new IllegalArgumentException("position " + position);
    }
    this.position = position;
  }

  /** Reads a UTF-8 line ended by \n, \r\n or \r, or null at the end of the data. */
  public String readLine() {
    if (bytesLeft() == 0) {
      return null;
    }
    if (position == 0 && limit >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
      position = 3;
    }
    int end = position;
    while (end < limit && data[end] != '\n' && data[end] != '\r') {
      end++;
    }
    String line = new String(data, position, end - position, StandardCharsets.UTF_8);
    position = end;
    if (position < limit && data[position] == '\r') {
      position++;
    }
    if (position < limit && data[position] == '\n') {
      position++;
    }
    return line;
  }
}
