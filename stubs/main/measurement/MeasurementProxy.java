// Stand-in for the Measurement SDK's service interface (gms measurement, not served): the service,
// reached through its binder, answers with the app instance id it has cached.
package measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzda;

public interface MeasurementProxy extends IInterface {
  String DESCRIPTOR = "measurement.MeasurementProxy";

  void getCachedAppInstanceId(zzda receiver) throws RemoteException;

  static MeasurementProxy of(IBinder binder) {
    return (MeasurementProxy) binder.queryLocalInterface(DESCRIPTOR);
  }
}
