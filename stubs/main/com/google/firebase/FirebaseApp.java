// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common, not served): an app's
// context and its options.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
  private final Context applicationContext;
  private final FirebaseOptions options;

  private FirebaseApp(Context applicationContext, FirebaseOptions options) {
    this.applicationContext = applicationContext;
    this.options = options;
  }

  /**
   * New app each call; Firebase throws once the default app exists.
   */
  public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
    return new FirebaseApp(context.getApplicationContext(), options);
  }

  public Context getApplicationContext() {
    return applicationContext;
  }

  public FirebaseOptions getOptions() {
    return options;
  }
}
