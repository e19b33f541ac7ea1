/*
 * Hosts the IPC server side as a bound Android service. Clients bind through bind and get the one
 * shared server binder from onBind. Over AIDL they then call attach or detach, which add or remove
 * their wrapper in a concurrent map keyed by service info. Each call answers the client's callback
 * only after the map has changed.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IIPCCallback;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IIPCServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IPCBinderWrapper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IPCServiceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IPC server's service. Its binder keeps each registered client wrapper by service info.
 */
public class IPCCommunicationAndroidService extends Service {

    /**
     * Concurrent because incoming binder calls run on binder pool threads. It holds one wrapper
     * per service info, so a second attach with an equal key replaces the first.
     */
    private final Map<IPCServiceInfo, IPCBinderWrapper> clients = new ConcurrentHashMap<>();

    private final IBinder server = new IIPCServer.Stub() {
        @Override
        public void attach(IPCServiceInfo serviceInfo, IPCBinderWrapper wrapper, IIPCCallback callback) throws RemoteException {
            clients.put(serviceInfo, wrapper);
            callback.onComplete();
        }

        @Override
        public void detach(IPCServiceInfo serviceInfo, IPCBinderWrapper wrapper, IIPCCallback callback) throws RemoteException {
            // The two-argument remove drops the entry only while the key still maps to an equal
            // wrapper, so a stale detach cannot evict a newer client's attach.
            clients.remove(serviceInfo, wrapper);
            callback.onComplete();
        }
    };

    public static boolean bind(Context context, ServiceConnection connection) {
        // BIND_AUTO_CREATE creates the service if it is not running. A false result means the
        // system could not bind.
        return context.bindService(new Intent(context, IPCCommunicationAndroidService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbind(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return server;
    }
}
