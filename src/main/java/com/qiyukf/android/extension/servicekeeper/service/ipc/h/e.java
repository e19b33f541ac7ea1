package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

/**
 * The payload of an IPC call.
 */
public class e {
}
