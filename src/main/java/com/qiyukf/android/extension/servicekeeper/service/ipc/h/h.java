package com.qiyukf.android.extension.servicekeeper.service.ipc.h;

/**
 * Identifies a client of the IPC server.
 */
public class h {
}
