package com.qiyukf.android.extension.servicekeeper.service.ipc.a.a;

import com.qiyukf.android.extension.servicekeeper.service.ipc.a.d;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.e;

/**
 * An observer that takes the payload of an incoming IPC call.
 */
public interface a extends d {
    void a(e p);
}
