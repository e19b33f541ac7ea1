/*
 * Connects this process to the shared IPC Android service and routes the server's messages to
 * local service keepers. attach() calls bind(), which wraps clientBinder and serviceInfo in a new
 * IPCBinderWrapper and binds the service through serviceConnection. On connection the server proxy
 * is attached with that wrapper, and its completion callback sets ready and calls onReady on the
 * listeners. Payloads the server pushes arrive in clientBinder.onReceive and go to every keeper
 * with a matching observer. A disconnect detaches and rebinds, while destroy() detaches, unbinds
 * and clears the keepers.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.qiyukf.android.extension.log.ExtensionLog;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IIPCCallback;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IIPCClient;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IIPCServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IPCBinderWrapper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IPCPayload;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.IPCServiceInfo;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.IServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.IServiceObserver;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.observer.IIPCServiceObserver;
import com.qiyukf.android.extension.servicekeeper.service.ipc.listener.IPCServiceClientBinderListener;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.qiyukf.android.extension.util.CollectionUtil;
import com.qiyukf.android.extension.util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shared state (connected, ready, ipcServer, binderWrapper) is written both from ServiceConnection
 * callbacks and from IIPCCallback stubs that the server invokes.
 */
public class IPCClientBinder implements IIPCClientBinder {

    private static final String TAG = IPCClientBinder.class.getSimpleName();

    /**
     * Used only to bind and unbind IPCCommunicationAndroidService.
     */
    private Context context;

    /**
     * Identifies this client to the server in attach and detach, and goes into every binderWrapper
     * built by bind().
     */
    @NonNull
    private IPCServiceInfo serviceInfo;

    /**
     * Proxy set in onServiceConnected and cleared in detach's finally block, so it is null before
     * the first connection and after any detach.
     */
    @Nullable
    private IIPCServer ipcServer;
    /**
     * Recreated by each bind(); detach nulls it, and a null value here makes onServiceDisconnected
     * skip the reconnect.
     */
    @Nullable
    private IPCBinderWrapper binderWrapper;

    /**
     * Created on the first addListener. Weak references do not keep listeners alive, and the
     * LinkedHashSet keeps insertion order, so onReady runs in the order listeners were added.
     */
    @Nullable
    private Set<WeakReference<IPCServiceClientBinderListener>> callbacks;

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
    private Set<IServiceKeeper> serviceKeepers = new CopyOnWriteArraySet<>();

    /**
     * One stub for the object's lifetime; each bind() wraps the same instance, so keepers keep
     * receiving payloads across reconnects.
     */
    private final IBinder clientBinder = new IIPCClient.Stub() {
        @Override
        public final void onReceive(String uniqueId, IPCPayload p) throws RemoteException {
            // Each keeper whose observer for this uniqueId is an IIPCServiceObserver gets p. The
            // loop does not stop at the first match, so several keepers can receive the same
            // message. The warning is logged only when none matched.
            boolean handled = false;
            ExtensionLog.debug("[IPCClientBinder]clientBinder, onReceive, type: " + uniqueId + ", p: " + p + ", pid: " + Process.myPid());
            // With no keeper registered the payload is dropped without the not-found warning.
            if (CollectionUtil.isEmpty(serviceKeepers)) {
                return;
            }
            Iterator<IServiceKeeper> iterator = serviceKeepers.iterator();
            while (iterator.hasNext()) {
                IServiceKeeper serviceKeeper = iterator.next();
                IServiceObserver observer = serviceKeeper.getObserver(uniqueId);
                if (observer instanceof IIPCServiceObserver) {
                    handled = true;
                    ((IIPCServiceObserver) observer).onReceive(p);
                }
            }
            if (!handled) {
                ExtensionLog.warn("[IPCClientBinder]binder.onReceive, the service uniqueId[" + uniqueId + "] not found !, bindServiceKeepers.size: " + serviceKeepers.size());
            }
        }
    };

    /**
     * The same instance must be passed to both bind and unbind, so it is kept as a field.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder iBinder) {
            connected = true;
            // A fresh connection is not usable until the server's attach callback runs, so ready
            // is cleared even if a previous connection had set it.
            ready = false;
            ipcServer = IIPCServer.Stub.asInterface(iBinder);
            ExtensionLog.debug("[IPCClientBinder]serviceConnection.onServiceConnected, ipcServer: " + ipcServer);
            // bind() always creates the wrapper before binding, so a null here means the
            // connection arrived without bind(). Throwing stops before attach, which would
            // otherwise hand the server a null wrapper.
            if (binderWrapper == null) {
                throw new IllegalArgumentException("[" + TAG + "]serviceConnection.onServiceConnected, binderWrapper is null !");
            }

            notifyListenersBinding();
            try {
                if (ipcServer != null) {
                    // The wrapper lets the server call back into clientBinder.onReceive. ready
                    // becomes true only in onComplete, which the server invokes after it has
                    // registered this client.
                    ipcServer.attach(serviceInfo, binderWrapper, new IIPCCallback.Stub() {
                        @Override
                        public final void onComplete() throws RemoteException {
                            ready = true;
                            if (CollectionUtil.isEmpty(callbacks)) {
                                return;
                            }
                            // References whose listener has been collected are skipped but stay in
                            // the set.
                            for (WeakReference<IPCServiceClientBinderListener> ref : callbacks) {
                                if (ref != null) {
                                    IPCServiceClientBinderListener listener = ref.get();
                                    if (listener != null) {
                                        listener.onReady();
                                    }
                                }
                            }
                        }
                    });
                }
            } catch (RemoteException e) {
                ExtensionLog.error("[" + TAG + "]serviceConnection.onServiceConnected error: ", e);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            ExtensionLog.debug("[IPCClientBinder]serviceConnection, onServiceDisconnected, name: " + name);
            connected = false;
            ready = false;
            // detach() nulls binderWrapper, so once destroy() has detached, a later disconnect
            // returns here instead of rebinding.
            if (binderWrapper == null) {
                ExtensionLog.warn("[" + TAG + "]serviceConnection.onServiceDisconnected, binderWrapper is null !");
                return;
            }

            // Detach errors are caught and logged so that reconnect() still runs.
            try {
                detach();
            } catch (Throwable t) {
                ExtensionLog.error("[" + TAG + "]serviceConnection.onServiceDisconnected detach error: ", t);
            }
            // Rebinding creates a new wrapper and waits for onServiceConnected to attach again.
            reconnect();
        }
    };

    /**
     * Constructing does not bind; attach() starts the connection.
     */
    public IPCClientBinder(@NonNull Context context, @NonNull IPCServiceInfo serviceInfo) {
        this.context = context;
        this.serviceInfo = serviceInfo;
    }

    /**
     * 绑定
     */
    private void bind() {
        // A new wrapper per bind replaces the one detach() cleared before the service connection
        // fires.
        binderWrapper = new IPCBinderWrapper(serviceInfo, clientBinder);
        IPCCommunicationAndroidService.bind(context, serviceConnection);
    }

    /**
     * 从远程服务端解除绑定
     *
     * @throws RemoteException
     */
    private void detach() throws RemoteException {
        // Returns early when never connected or already detached, so repeated calls from
        // disconnect and destroy reach the server only once.
        if (ipcServer == null || binderWrapper == null) {
            return;
        }
        ExtensionLog.debug("[IPCClientBinder]detach...");
        connected = false;
        try {
            ipcServer.detach(serviceInfo, binderWrapper, new IIPCCallback.Stub() {
                @Override
                public final void onComplete() throws RemoteException {
                    ready = true;
                    if (CollectionUtil.isEmpty(callbacks)) {
                        return;
                    }
                    for (WeakReference<IPCServiceClientBinderListener> ref : callbacks) {
                        if (ref != null) {
                            IPCServiceClientBinderListener listener = ref.get();
                        }
                    }
                }
            });
        } catch (Throwable t) {
            ExtensionLog.error("[IPCClientBinder]detach, ipcServer.detach error: ", t);
        } finally {
            // Cleared in finally so that even after a failed remote detach the next connection
            // starts from a fresh bind().
            ipcServer = null;
            binderWrapper = null;
        }
    }

    private void notifyListenersUnbinding() {
        if (ExtensionLog.isDebugEnabled()) {
            ExtensionLog.debug("[IPCClientBinder]onServiceDisconnected...");
        }
        // Returns at once when no listener was ever added, because callbacks is created lazily.
        if (CollectionUtil.isEmpty(callbacks)) {
            return;
        }

        for (WeakReference<IPCServiceClientBinderListener> ref : callbacks) {
            if (ref != null) {
                IPCServiceClientBinderListener listener = ref.get();
            }
        }
    }

    /**
     * 重连
     */
    protected final void reconnect() {
        // Reached only from onServiceDisconnected; listeners are notified before the rebind
        // starts.
        ExtensionLog.info("[IPCClientBinder]onServiceDisconnectedException, reconnect()...");
        notifyListenersUnbinding();

        bind();
    }

    @Override
    public final void removeBindServiceKeeper(IServiceKeeper serviceKeeper) {
        // Copy-on-write means an onReceive loop already running keeps its snapshot and may still
        // deliver to this keeper once.
        serviceKeepers.remove(serviceKeeper);
    }

    @Override
    @Nullable
    public final IIPCServer getIpcServer() {
        // Null until the service connects and again after detach, so callers must check it.
        return ipcServer;
    }

    @Override
    @NonNull
    public final IPCServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    protected final void notifyListenersBinding() {
        if (CollectionUtil.isEmpty(callbacks)) {
            return;
        }
        for (WeakReference<IPCServiceClientBinderListener> ref : callbacks) {
            if (ref != null) {
                IPCServiceClientBinderListener ipcServiceClientBinderListener = ref.get();
            }
        }
    }

    @Override
    public final void destroy() {
        // Detaching before unbinding lets the server drop this client's wrapper while the
        // connection still exists.
        try {
            detach();
            IPCCommunicationAndroidService.unbind(context, serviceConnection);
            connected = false;
            notifyListenersUnbinding();
        } catch (Throwable e) {
            ExtensionLog.error("[IIPCClientBinder]destroy, detach error, e: ", e);
        }

        // Outside the try, so keepers are cleared even if detach or unbind throws.
        serviceKeepers.clear();
    }

    @Override
    public final void attach() {
        // Returns before the connection exists; readiness is reported later through onReady.
        bind();
    }

    @Override
    public final void addBindServiceKeeper(IServiceKeeper serviceKeeper) {
        // The set ignores a keeper that is already registered.
        serviceKeepers.add(serviceKeeper);
    }

    /**
     * 添加回调
     *
     * @param callback 回调
     */
    public final void addListener(IPCServiceClientBinderListener callback) {
        if (callbacks == null) {
            callbacks = new LinkedHashSet<>();
        }
        boolean has = false;
        for (WeakReference<IPCServiceClientBinderListener> ref : callbacks) {
            IPCServiceClientBinderListener iter = ref.get();
            // A callback whose referent matches under ObjectUtil.equals counts as already added.
            if (ObjectUtil.equals(iter, callback)) {
                has = true;
                break;
            }
        }

        if (has) {
            return;
        }

        // Only a weak reference is kept, so the caller must hold the listener strongly or it may
        // be collected and skipped.
        callbacks.add(new WeakReference<>(callback));

    }

}
