/*
 * Holds an AES-EAX key format and parses it by hand from protobuf wire bytes. parseFrom walks the
 * tags, reads the nested params message for its IV size and reads the key size, and skips any
 * other field. The default instance, with key size 0 and IV size 0, is registered with MessageBase
 * in a static block. The static setters change the fields of an existing instance in place.
 */
package app.config;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/** The format of an AES-EAX key: its size and parameters (wire fields: 1 params, 2 key size). */
public final class AesEaxKey extends MessageBase {
  private static final AesEaxKey DEFAULT_INSTANCE = new AesEaxKey(0, new EaxParams(0));

  static {
    MessageBase.registerDefaultInstance(AesEaxKey.class, DEFAULT_INSTANCE);
  }

  private int version;
  private int keySize;
  private EaxParams params;

  public AesEaxKey(int keySize, EaxParams params) {
    this.keySize = keySize;
    this.params = params;
  }

  public static AesEaxKey getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static void setVersion(AesEaxKey key, int version) {
    key.version = version;
  }

  public static void setIv(AesEaxKey key, EaxParams params) {
    key.params = params;
  }

  public final int getKeySize() {
    return keySize;
  }

  public final EaxParams getParams() {
    return params;
  }

  /** Reads a serialized format; the params message holds the IV size as its field 1. */
  public static AesEaxKey parseFrom(ByteBlob blob, KeyManagerRegistry registry) {
    try {
      CodedInputStream in = CodedInputStream.newInstance(blob.toByteArray());
      // A field absent from the input keeps its default: key size 0 and the default params.
      AesEaxKey key = new AesEaxKey(0, DEFAULT_INSTANCE.params);
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        // Tag 10 is field 1, length-delimited: (1 << 3) | 2. Tag 16 is field 2, a varint: (2 << 3)
        // | 0. The inner tag 8 is field 1 of params, a varint.
        if (tag == 10) {
          // pushLimit bounds reads to the nested message's length, so the inner readTag returns 0
          // at its end. popLimit then restores the outer limit.
          int limit = in.pushLimit(in.readRawVarint32());
          int ivSize = 0;
          for (int inner = in.readTag(); inner != 0; inner = in.readTag()) {
            if (inner == 8) {
              ivSize = in.readUInt32();
            } else {
              in.skipField(inner);
            }
          }
          in.popLimit(limit);
          key.params = new EaxParams(ivSize);
        } else if (tag == 16) {
          key.keySize = in.readUInt32();
        } else {
          in.skipField(tag);
        }
      }
      return key;
    } catch (IOException e) {
      // Truncated or malformed input ends up as this exception, with the IOException as its cause.
      throw new IllegalArgumentException("invalid AES-EAX key format", e);
    }
  }
}
