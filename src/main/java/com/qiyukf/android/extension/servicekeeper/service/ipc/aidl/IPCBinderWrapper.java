package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

import android.os.IBinder;

/**
 * What a client registers with the server: its service info and its binder.
 */
public class IPCBinderWrapper {
    private final IPCServiceInfo serviceInfo;
    private final IBinder clientBinder;

    public IPCBinderWrapper(IPCServiceInfo serviceInfo, IBinder clientBinder) {
        this.serviceInfo = serviceInfo;
        this.clientBinder = clientBinder;
    }
}
