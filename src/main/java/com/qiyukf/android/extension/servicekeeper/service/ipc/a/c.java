package com.qiyukf.android.extension.servicekeeper.service.ipc.a;

/**
 * A service keeper bound to the IPC client: it gives the observer for a service uniqueId.
 */
public interface c {
    d b(String uniqueId);
}
