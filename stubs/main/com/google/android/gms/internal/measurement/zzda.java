// Stand-in for the Measurement SDK's result receiver (gms measurement, not served; the SDK itself
// ships this name): it receives the cached app instance id, or null when there is none.
package com.google.android.gms.internal.measurement;

public interface zzda {
  void a(String appInstanceId);
}
