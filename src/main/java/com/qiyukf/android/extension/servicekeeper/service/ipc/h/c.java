package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

import android.os.Binder;
import android.os.RemoteException;

/**
 * Called back by the server once it has handled a registration.
 */
public interface c {
    void a() throws RemoteException;

    abstract class a extends Binder implements c {
    }
}
