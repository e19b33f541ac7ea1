package com.qiyukf.android.extension.servicekeeper.service.ipc.b;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.qiyukf.android.extension.servicekeeper.service.ipc.a.c;
import com.qiyukf.android.extension.servicekeeper.service.ipc.a.d;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.e;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.g;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.h;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Client side of the IPC link. It binds to IPCCommunicationAndroidService, registers its own
 * binder with the server under serviceInfo, and passes incoming calls on to the bound service
 * keepers. After an unexpected disconnect it binds again.
 */
public class b implements a {

    private static final String TAG = b.class.getSimpleName();

    private Context context;

    @NonNull
    private h serviceInfo;

    @Nullable
    private g ipcServer;
    @Nullable
    private com.qiyukf.android.extension.servicekeeper.service.ipc.h.a binderWrapper;

    @Nullable
    private Set<WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a>> callbacks;

    /**
     * 是否已连接，默认未连接
     */
    private boolean connected;
    /**
     * 连接后，内外远程调用是否可用。默认不可用
     */
    private boolean ready;

    /**
     * 当前绑定写服务的辅助；远程调用在 binder 线程上遍历，增删在应用线程上，故用写时复制的集合
     */
    private Set<c> serviceKeepers = new CopyOnWriteArraySet<>();

    private final IBinder clientBinder = new com.qiyukf.android.extension.servicekeeper.service.ipc.h.b.a() {
        @Override
        public final void a(String uniqueId, e p) throws RemoteException {
            // Each keeper whose observer for this uniqueId is an a.a instance gets p. The loop
            // does not stop at the first match, so several keepers can receive the same message.
            // The warning is logged only when none matched.
            boolean handled = false;
            com.qiyukf.android.extension.g.a.a("[IPCClientBinder]clientBinder, onReceive, type: " + uniqueId + ", p: " + p + ", pid: " + Process.myPid());
            if (com.qiyukf.android.extension.c.a.a(serviceKeepers)) {
                return;
            }
            Iterator<c> iterator = serviceKeepers.iterator();
            while (iterator.hasNext()) {
                c serviceKeeper = iterator.next();
                d observer = serviceKeeper.b(uniqueId);
                if (observer instanceof com.qiyukf.android.extension.servicekeeper.service.ipc.a.a.a) {
                    handled = true;
                    ((com.qiyukf.android.extension.servicekeeper.service.ipc.a.a.a) observer).a(p);
                }
            }
            if (!handled) {
                com.qiyukf.android.extension.g.a.c("[IPCClientBinder]binder.onReceive, the service uniqueId[" + uniqueId + "] not found !, bindServiceKeepers.size: " + serviceKeepers.size());
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder iBinder) {
            connected = true;
            // Connected is not the same as ready. ready becomes true only once the server calls
            // back after registration.
            ready = false;
            ipcServer = g.a.a(iBinder);
            com.qiyukf.android.extension.g.a.a("[IPCClientBinder]serviceConnection.onServiceConnected, ipcServer: " + ipcServer);
            // bind() always creates binderWrapper before binding, and detach() clears it. Without
            // a wrapper there is nothing to register, so this fails loudly.
            if (binderWrapper == null) {
                throw new IllegalArgumentException("[" + TAG + "]serviceConnection.onServiceConnected, binderWrapper is null !");
            }

            notifyListenersBinding();
            try {
                if (ipcServer != null) {
                    // The callback runs once the server has accepted the registration. Listeners
                    // already collected by the garbage collector are skipped.
                    ipcServer.a(serviceInfo, binderWrapper, new com.qiyukf.android.extension.servicekeeper.service.ipc.h.c.a() {
                        @Override
                        public final void a() throws RemoteException {
                            ready = true;
                            if (com.qiyukf.android.extension.c.a.a(callbacks)) {
                                return;
                            }
                            for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a> ref : callbacks) {
                                if (ref != null) {
                                    com.qiyukf.android.extension.servicekeeper.service.ipc.d.a listener = ref.get();
                                    if (listener != null) {
                                        listener.c();
                                    }
                                }
                            }
                        }
                    });
                }
            } catch (RemoteException e) {
                com.qiyukf.android.extension.g.a.a("[" + TAG + "]serviceConnection.onServiceConnected error: ", e);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            com.qiyukf.android.extension.g.a.a("[IPCClientBinder]serviceConnection, onServiceDisconnected, name: " + name);
            connected = false;
            ready = false;
            // A null wrapper means detach already ran, so this returns without reconnecting.
            if (binderWrapper == null) {
                com.qiyukf.android.extension.g.a.c("[" + TAG + "]serviceConnection.onServiceDisconnected, binderWrapper is null !");
                return;
            }

            // A failed detach is only logged, so reconnect still runs.
            try {
                detach();
            } catch (Throwable di) {
                com.qiyukf.android.extension.g.a.a("[" + TAG + "]serviceConnection.onServiceDisconnected detach error: ", di);
            }
            reconnect();
        }
    };

    public b(@NonNull Context context, @NonNull h serviceInfo) {
        this.context = context;
        this.serviceInfo = serviceInfo;
    }

    /**
     * 绑定
     */
    private void bind() {
        // Each bind makes a fresh wrapper, so a reconnect registers a new one rather than reusing
        // the one detach cleared.
        binderWrapper = new com.qiyukf.android.extension.servicekeeper.service.ipc.h.a(serviceInfo, clientBinder);
        IPCCommunicationAndroidService.a(context, serviceConnection);
    }

    /**
     * 从远程服务端解除绑定
     *
     * @throws RemoteException
     */
    private void detach() throws RemoteException {
        // Does nothing if never connected or already detached.
        if (ipcServer == null || binderWrapper == null) {
            return;
        }
        com.qiyukf.android.extension.g.a.a("[IPCClientBinder]detach...");
        connected = false;
        try {
            ipcServer.b(serviceInfo, binderWrapper, new com.qiyukf.android.extension.servicekeeper.service.ipc.h.c.a() {
                @Override
                public final void a() throws RemoteException {
                    ready = true;
                    if (com.qiyukf.android.extension.c.a.a(callbacks)) {
                        return;
                    }
                    for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a> ref : callbacks) {
                        if (ref != null) {
                            com.qiyukf.android.extension.servicekeeper.service.ipc.d.a listener = ref.get();
                        }
                    }
                }
            });
        } catch (Throwable t) {
            com.qiyukf.android.extension.g.a.a("[IPCClientBinder]detach, ipcServer.detach error: ", t);
        } finally {
            // Cleared even when the remote call throws, so a second detach is a no-op and
            // getIpcServer returns null.
            ipcServer = null;
            binderWrapper = null;
        }
    }

    private void notifyListenersUnbinding() {
        if (com.qiyukf.android.extension.g.a.a()) {
            com.qiyukf.android.extension.g.a.a("[IPCClientBinder]onServiceDisconnected...");
        }
        if (com.qiyukf.android.extension.c.a.a(callbacks)) {
            return;
        }

        for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a> ref : callbacks) {
            if (ref != null) {
                com.qiyukf.android.extension.servicekeeper.service.ipc.d.a listener = ref.get();
            }
        }
    }

    /**
     * 重连
     */
    protected final void reconnect() {
        com.qiyukf.android.extension.g.a.b("[IPCClientBinder]onServiceDisconnectedException, reconnect()...");
        // Listeners hear about the unbinding before the new bind starts.
        notifyListenersUnbinding();

        bind();
    }

    @Override
    public final void removeBindServiceKeeper(c serviceKeeper) {
        serviceKeepers.remove(serviceKeeper);
    }

    @Override
    @Nullable
    public final g getIpcServer() {
        return ipcServer;
    }

    @Override
    @NonNull
    public final h getServiceInfo() {
        return serviceInfo;
    }

    protected final void notifyListenersBinding() {
        if (com.qiyukf.android.extension.c.a.a(callbacks)) {
            return;
        }
        for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a> ref : callbacks) {
            if (ref != null) {
                com.qiyukf.android.extension.servicekeeper.service.ipc.d.a ipcServiceClientBinderListener = ref.get();
            }
        }
    }

    @Override
    public final void destroy() {
        try {
            // Detach runs first, while ipcServer is still set. Unbinding afterwards would leave no
            // server to detach from.
            detach();
            IPCCommunicationAndroidService.b(context, serviceConnection);
            connected = false;
            notifyListenersUnbinding();
        } catch (Throwable e) {
            com.qiyukf.android.extension.g.a.a("[IIPCClientBinder]destroy, detach error, e: ", e);
        }

        // Keepers are dropped even if detach or unbinding threw.
        serviceKeepers.clear();
    }

    @Override
    public final void attach() {
        bind();
    }

    @Override
    public final void addBindServiceKeeper(c serviceKeeper) {
        // A set, so adding the same keeper twice has no effect. Messages reach keepers in the
        // order they were added.
        serviceKeepers.add(serviceKeeper);
    }

    /**
     * 添加回调
     *
     * @param callback 回调
     */
    public final void addListener(com.qiyukf.android.extension.servicekeeper.service.ipc.d.a callback) {
        // Created on first use. Listeners are held weakly, so the caller must keep its own
        // reference or the listener stops receiving calls.
        if (callbacks == null) {
            callbacks = new LinkedHashSet<>();
        }
        boolean has = false;
        for (WeakReference<com.qiyukf.android.extension.servicekeeper.service.ipc.d.a> ref : callbacks) {
            com.qiyukf.android.extension.servicekeeper.service.ipc.d.a iter = ref.get();
            // A callback whose referent matches under c.c.a counts as already added.
            if (com.qiyukf.android.extension.c.c.a(iter, callback)) {
                has = true;
                break;
            }
        }

        if (has) {
            return;
        }

        callbacks.add(new WeakReference<>(callback));

    }

}
