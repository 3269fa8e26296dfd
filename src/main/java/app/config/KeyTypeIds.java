/*
 * Turns a type URL into a KeyTypeId built from its US-ASCII bytes.
 */
package app.config;

import java.nio.charset.StandardCharsets;

public final class KeyTypeIds {

  public static KeyTypeId fromTypeUrl(String typeUrl) {
    return new KeyTypeId(typeUrl.getBytes(StandardCharsets.US_ASCII));
  }
}
