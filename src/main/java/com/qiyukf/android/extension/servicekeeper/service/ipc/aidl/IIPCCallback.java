package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

import android.os.Binder;
import android.os.RemoteException;

/**
 * Called back by the server once it has handled a registration.
 */
public interface IIPCCallback {
    void onComplete() throws RemoteException;

    abstract class Stub extends Binder implements IIPCCallback {
    }
}
