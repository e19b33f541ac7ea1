package com.qiyukf.android.extension.servicekeeper.service.ipc.b;

import com.qiyukf.android.extension.servicekeeper.service.ipc.a.c;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.g;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h;

/**
 * The IPC client binder.
 */
public interface a {
    void removeBindServiceKeeper(c serviceKeeper);

    g getIpcServer();

    h getServiceInfo();

    void destroy();

    void attach();

    void addBindServiceKeeper(c serviceKeeper);
}
