package com.qiyukf.android.extension.servicekeeper.service.ipc.keeper;

/**
 * An observer that a service keeper holds for one service uniqueId.
 */
public interface IServiceObserver {
}
