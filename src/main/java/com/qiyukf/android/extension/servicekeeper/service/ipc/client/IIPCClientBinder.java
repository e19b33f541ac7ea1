/*
 * Contract of a client link to the IPC server. attach starts binding, destroy detaches and
 * unbinds, and registered keepers receive incoming calls. getIpcServer returns null while the link
 * is not connected.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IIPCServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IPCServiceInfo;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.IServiceKeeper;

/**
 * The IPC client binder.
 */
public interface IIPCClientBinder {
    void removeBindServiceKeeper(IServiceKeeper serviceKeeper);

    IIPCServer getIpcServer();

    IPCServiceInfo getServiceInfo();

    void destroy();

    void attach();

    void addBindServiceKeeper(IServiceKeeper serviceKeeper);
}
