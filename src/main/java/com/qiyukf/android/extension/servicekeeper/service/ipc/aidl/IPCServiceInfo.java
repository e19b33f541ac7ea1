package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

/**
 * Identifies a client of the IPC server.
 */
public class IPCServiceInfo {
}
