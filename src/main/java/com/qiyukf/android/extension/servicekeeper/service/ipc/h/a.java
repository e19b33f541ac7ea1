package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

import android.os.IBinder;

/**
 * What a client registers with the server: its service info and its binder.
 */
public class a {
    private final h serviceInfo;
    private final IBinder clientBinder;

    public a(h serviceInfo, IBinder clientBinder) {
        this.serviceInfo = serviceInfo;
        this.clientBinder = clientBinder;
    }
}
