package com.qiyukf.android.extension.servicekeeper.service.ipc.keeper;

/**
 * A service keeper bound to the IPC client: it gives the observer for a service uniqueId.
 */
public interface IServiceKeeper {
    IServiceObserver getObserver(String uniqueId);
}
