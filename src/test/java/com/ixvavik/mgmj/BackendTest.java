package com.ixvavik.mgmj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvavik.mgmj.manager.UserSession;
import com.ixvavik.mgmj.network.ApiRequester;
import com.ixvavik.mgmj.utils.SPUtils;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import backend.StubBackend;

/** Runs the stand-in backend on a free loopback port and points the app at it. */
public abstract class BackendTest {
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new StubBackend(0);
        SPUtils.put(ApiRequester.KEY_BASE_URL, backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static void login() {
        UserSession.getInstance().setToken("test-token");
    }

    /** Runs the main looper until the condition holds (requests answer from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
