package com.qiyukf.android.extension.servicekeeper.service.ipc.a;

/**
 * An observer that a service keeper holds for one service uniqueId.
 */
public interface d {
}
