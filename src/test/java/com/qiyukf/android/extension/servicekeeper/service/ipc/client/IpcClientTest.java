/*
 * Tests IPCClientBinder against the real IPCCommunicationAndroidService set up by Robolectric,
 * whose binder is handed to the shadow application so that binding the client reaches it. Each
 * test starts from the same attach sequence in @Before: listener added, attach, main looper
 * drained. The service's private clients map, keyed by the IPCServiceInfo, is read by reflection
 * to see which client record is registered. The tests then check the connection, the delivery of
 * incoming calls to keepers, rebinding after a disconnect, and destroy.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.Looper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.aidl.*;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.IServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.IServiceObserver;
import com.qiyukf.android.extension.servicekeeper.service.ipc.keeper.observer.IIPCServiceObserver;
import com.qiyukf.android.extension.servicekeeper.service.ipc.listener.IPCServiceClientBinderListener;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class IpcClientTest {
  Application app = RuntimeEnvironment.getApplication();
  ShadowApplication sa = shadowOf(app);
  ComponentName cn = new ComponentName(app, IPCCommunicationAndroidService.class);
  IPCCommunicationAndroidService svc = Robolectric.setupService(IPCCommunicationAndroidService.class);
  IPCServiceInfo info = new IPCServiceInfo();
  IPCClientBinder client = new IPCClientBinder(app, info);
  /**
   * Counts listener callbacks; JUnit makes a new instance per test, so it starts at 0 in each.
   */
  int ready;
  IPCServiceClientBinderListener listener = () -> ready++;

  /**
   * getDeclaredField looks only at fields declared in the object's own runtime class, so an
   * inherited field would throw NoSuchFieldException.
   */
  static Object field(Object o, String n) throws Exception {
    var f = o.getClass().getDeclaredField(n);
    f.setAccessible(true);
    return f.get(o);
  }

  Map<?, ?> clients() throws Exception {
    return (Map<?, ?>) field(svc, "clients");
  }

  @Before
  public void attach() {
    // Robolectric hands out a binder only for components registered here; without it the bind in
    // attach would never connect.
    sa.setComponentNameAndServiceForBindService(cn, svc.onBind(null));
    client.addListener(listener);
    client.attach();
    // Connection callbacks are posted to the main looper, so draining it makes them run before any
    // test asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void attachBindsRegistersAndTellsListeners() throws Exception {
    assertEquals(cn, sa.getNextStartedService().getComponent());
    assertEquals(1, ready);
    assertNotNull(clients().get(info));
  }

  @Test
  public void incomingCallReachesEveryTakingKeeper() throws Exception {
    List<IPCPayload> got = new ArrayList<>();
    IIPCServiceObserver obs = got::add;
    IServiceKeeper k = id -> obs;
    // Keeper k is added twice, and another keeper returns the same observer. The expected two
    // deliveries mean a repeated keeper counts once. The keeper whose observer is not an
    // IIPCServiceObserver receives nothing.
    client.addBindServiceKeeper(k);
    client.addBindServiceKeeper(id -> new IServiceObserver() {});
    client.addBindServiceKeeper(k);
    client.addBindServiceKeeper(id -> obs);
    IPCPayload p = new IPCPayload();
    ((IIPCClient) field(clients().get(info), "clientBinder")).onReceive("s", p);
    assertEquals(Arrays.asList(p, p), got);
  }

  @Test
  public void bindsAgainAfterUnexpectedDisconnect() throws Exception {
    Object old = clients().get(info);
    // Drops the first connection as the system would. After the looper runs, a second connection
    // exists, the listener has fired again and the service holds a new record for the same info.
    sa.getBoundServiceConnections().get(0).onServiceDisconnected(cn);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, sa.getBoundServiceConnections().size());
    assertEquals(2, ready);
    assertNotSame(old, clients().get(info));
  }

  @Test
  public void destroyDetachesAndUnbinds() throws Exception {
    // Taken before destroy so the test can check that this exact connection was unbound.
    ServiceConnection conn = sa.getBoundServiceConnections().get(0);
    client.destroy();
    assertTrue(sa.getUnboundServiceConnections().contains(conn));
    assertTrue(clients().isEmpty());
  }
}
