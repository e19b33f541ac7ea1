package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The IPC server: clients attach and detach their binder wrapper.
 */
public interface IIPCServer {
    void attach(IPCServiceInfo serviceInfo, IPCBinderWrapper wrapper, IIPCCallback callback) throws RemoteException;

    void detach(IPCServiceInfo serviceInfo, IPCBinderWrapper wrapper, IIPCCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IIPCServer {
        /**
         * The server behind a binder that the service handed out, or null.
         */
        public static IIPCServer asInterface(IBinder binder) {
            return binder instanceof IIPCServer ? (IIPCServer) binder : null;
        }
    }
}
