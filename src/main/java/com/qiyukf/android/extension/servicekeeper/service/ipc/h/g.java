package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The IPC server: clients register (a) and unregister (b) their binder wrapper.
 */
public interface g {
    void a(h serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a wrapper, c callback) throws RemoteException;

    void b(h serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a wrapper, c callback) throws RemoteException;

    abstract class a extends Binder implements g {
        /**
         * The server behind a binder that the service handed out, or null.
         */
        public static g a(IBinder binder) {
            return binder instanceof g ? (g) binder : null;
        }
    }
}
