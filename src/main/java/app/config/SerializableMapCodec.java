/*
 * Converts a HashMap to and from Base64 text through Java serialization: toString serializes the
 * map returned by toMap, and the static decode reads one back. decode returns null for empty input
 * or when it catches an I/O or class-not-found error, and toString returns null on an I/O error.
 */
package app.config;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public abstract class SerializableMapCodec {
  public static final String TAG = "";

  /**
   * 解码对象
   */
  public static HashMap decode(String value) {
    try {
      // Null or empty text skips decoding and falls through to return null.
      if (!TextUtils.isEmpty(value)) {
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(value.getBytes(), Base64.DEFAULT));
        ObjectInputStream ois = new ObjectInputStream(bais);
        return (HashMap) ois.readObject();
      }
    } catch (IOException | ClassNotFoundException e) {
      Log.d(TAG, "decode object failure");
    }

    return null;
  }

  public abstract HashMap toMap();

  /**
   * 编码对象
   */
  @Override
  public final String toString() {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(toMap());
      // The stream is closed before the bytes are read, so everything ObjectOutputStream has
      // buffered reaches baos.
      oos.close();
      return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    } catch (IOException e) {
      return null;

    }
  }
}
