package com.valvatec.lock.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Worker service's interface. The service runs in the app's own process, so the binder is
 * the local object itself.
 */
public interface IWorker extends IInterface {

    String DESCRIPTOR = "com.valvatec.lock.aidl.IWorker";

    void reloadProfiles() throws RemoteException;

    void startProtection() throws RemoteException;

    void showNotification(boolean show) throws RemoteException;

    void updateWidget() throws RemoteException;

    abstract class Stub extends Binder implements IWorker {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWorker asInterface(IBinder binder) {
            return binder == null ? null : (IWorker) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
