package com.qiyukf.android.extension.servicekeeper.service.ipc.d;

/**
 * Hears that the IPC client's link is ready.
 */
public interface a {
    void c();
}
