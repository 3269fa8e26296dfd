package app.flags;

import android.os.IBinder;
import android.os.RemoteException;

/** Calls to the measurement service behind a binder. */
public class FlagsService {
  public final IBinder remoteService;

  public FlagsService(IBinder remoteService) {
    this.remoteService = remoteService;
  }

  public static IBinder getRemoteService(FlagsService service) {
    return service.remoteService;
  }

  /** One call; when it fails, its receiver is told that there is no result. */
  public abstract class Stub implements Runnable {

    /**
     * Stub is an inner class, so each call needs a FlagsService instance to create it.
     */
    public abstract void getAppInstanceId() throws RemoteException;

    public abstract void notifyEmpty();

    @Override
    public void run() {
      // Only RemoteException is caught; other exceptions reach whoever runs this.
      try {
        getAppInstanceId();
      } catch (RemoteException e) {
        notifyEmpty();
      }
    }
  }
}
