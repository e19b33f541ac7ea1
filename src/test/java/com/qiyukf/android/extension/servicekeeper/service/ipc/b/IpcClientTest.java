package com.qiyukf.android.extension.servicekeeper.service.ipc.b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.Looper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.a.c;
import com.qiyukf.android.extension.servicekeeper.service.ipc.a.d;
import com.qiyukf.android.extension.servicekeeper.service.ipc.h.*;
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
  h info = new h();
  b client = new b(app, info);
  int ready;
  com.qiyukf.android.extension.servicekeeper.service.ipc.d.a listener = () -> ready++;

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
    sa.setComponentNameAndServiceForBindService(cn, svc.onBind(null));
    client.addListener(listener);
    client.attach();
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
    List<e> got = new ArrayList<>();
    com.qiyukf.android.extension.servicekeeper.service.ipc.a.a.a obs = got::add;
    c k = id -> obs;
    client.addBindServiceKeeper(k);
    client.addBindServiceKeeper(id -> new d() {});
    client.addBindServiceKeeper(k);
    client.addBindServiceKeeper(id -> obs);
    e p = new e();
    ((com.qiyukf.android.extension.servicekeeper.service.ipc.h.b) field(clients().get(info), "clientBinder")).a("s", p);
    assertEquals(Arrays.asList(p, p), got);
  }

  @Test
  public void bindsAgainAfterUnexpectedDisconnect() throws Exception {
    Object old = clients().get(info);
    sa.getBoundServiceConnections().get(0).onServiceDisconnected(cn);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, sa.getBoundServiceConnections().size());
    assertEquals(2, ready);
    assertNotSame(old, clients().get(info));
  }

  @Test
  public void destroyDetachesAndUnbinds() throws Exception {
    ServiceConnection conn = sa.getBoundServiceConnections().get(0);
    client.destroy();
    assertTrue(sa.getUnboundServiceConnections().contains(conn));
    assertTrue(clients().isEmpty());
  }
}
