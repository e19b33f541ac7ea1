package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

import android.os.Binder;
import android.os.RemoteException;

/**
 * The client's binder: the server calls it with the service uniqueId and the payload.
 */
public interface b {
    void a(String uniqueId, e p) throws RemoteException;

    abstract class a extends Binder implements b {
    }
}
