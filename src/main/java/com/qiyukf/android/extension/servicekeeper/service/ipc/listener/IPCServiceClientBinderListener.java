package com.qiyukf.android.extension.servicekeeper.service.ipc.listener;

/**
 * Hears that the IPC client's link is ready.
 */
public interface IPCServiceClientBinderListener {
    void onReady();
}
