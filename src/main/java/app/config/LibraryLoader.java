package app.config;

import android.content.Context;

import java.io.File;

public final class LibraryLoader {

  /** Loads the app's native library of this name and returns its file. */
  public static Object load(Context context, String name, Object unused) {
    // mapLibraryName adds the platform prefix and suffix, so "x" becomes "libx.so". The third
    // argument is ignored.
    File file = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(name));
    System.load(file.getAbsolutePath());
    return file;
  }
}
