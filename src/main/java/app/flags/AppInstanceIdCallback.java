/*
 * Connects a FlagsService stub call to the measurement proxy: getAppInstanceId asks for the cached
 * app instance ID with the stored callback, and notifyEmpty passes the callback null.
 */
package app.flags;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzda;

import measurement.MeasurementProxy;

public final class AppInstanceIdCallback extends FlagsService.Stub {

  public final zzda callback;
  public final FlagsService service;

  public AppInstanceIdCallback(FlagsService service, zzda callback) {
    // Qualified super call binds the enclosing FlagsService instance, since Stub is an inner class
    // of it.
    service.super();

    this.callback = callback;
    this.service = service;
  }

  @Override
  public final void getAppInstanceId() throws RemoteException {
    MeasurementProxy.of(FlagsService.getRemoteService(service)).getCachedAppInstanceId(callback);
  }

  @Override
  public final void notifyEmpty() {
    callback.a(null);
  }
}
