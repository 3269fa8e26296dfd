// Stand-in for the Google IMA SDK's AdError: why an ad request or an ad failed.
package com.google.ads.interactivemedia.v3.api;

/**
 * Unlike the IMA SDK's AdError, this one has no error type or code, only a message.
 */
public final class AdError extends Exception {
    AdError(String message) {
        super(message);
    }
}
