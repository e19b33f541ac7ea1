package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

import android.os.Binder;
import android.os.RemoteException;

/**
 * The client's binder: the server calls it with the service uniqueId and the payload.
 */
public interface IIPCClient {
    void onReceive(String uniqueId, IPCPayload p) throws RemoteException;

    abstract class Stub extends Binder implements IIPCClient {
    }
}
