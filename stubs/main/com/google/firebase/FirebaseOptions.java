// Stand-in for Firebase's FirebaseOptions (com.google.firebase:firebase-common, not served): the
// options an app is set up with, here its API key.
package com.google.firebase;

public final class FirebaseOptions {
  private final String apiKey;

  private FirebaseOptions(String apiKey) {
    this.apiKey = apiKey;
  }

  public String getApiKey() {
    return apiKey;
  }

  public static final class Builder {
    private String apiKey;

    public Builder setApiKey(String apiKey) {
      this.apiKey = apiKey;
      return this;
    }

    /**
     * Builds with no checks in this stub, while Firebase requires an application id and throws
     * without one.
     */
    public FirebaseOptions build() {
      return new FirebaseOptions(apiKey);
    }
  }
}
