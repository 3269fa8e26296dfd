package app.config;

import android.content.Context;

/** What a {@link ReflectiveCall} runs in: the app's context, whose class loader finds the classes. */
public final class CallContext {
  public final Context appContext;

  public CallContext(Context appContext) {
    this.appContext = appContext;
  }
}
