package com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.observer;

import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IPCPayload;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.IServiceObserver;

/**
 * An observer that takes the payload of an incoming IPC call.
 */
public interface IIPCServiceObserver extends IServiceObserver {
    void onReceive(IPCPayload p);
}
