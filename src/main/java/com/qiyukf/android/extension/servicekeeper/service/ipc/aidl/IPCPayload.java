package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

/**
 * The payload of an IPC call.
 */
public class IPCPayload {
}
