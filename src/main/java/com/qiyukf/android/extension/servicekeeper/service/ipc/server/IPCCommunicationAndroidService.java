package com.qiyukf.android.extension.servicekeeper.service.ipc.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.h.c;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.g;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IPC server's service. Its binder keeps each registered client wrapper by service info.
 */
public class IPCCommunicationAndroidService extends Service {

    private final Map<h, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a> clients = new ConcurrentHashMap<>();

    private final IBinder server = new g.a() {
        @Override
        public void a(h serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a wrapper, c callback) throws RemoteException {
            clients.put(serviceInfo, wrapper);
            callback.a();
        }

        @Override
        public void b(h serviceInfo, com.qiyukf.android.extension.servicekeeper.service.ipc.h.a wrapper, c callback) throws RemoteException {
            clients.remove(serviceInfo, wrapper);
            callback.a();
        }
    };

    public static boolean a(Context context, ServiceConnection connection) {
        return context.bindService(new Intent(context, IPCCommunicationAndroidService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void b(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return server;
    }
}
