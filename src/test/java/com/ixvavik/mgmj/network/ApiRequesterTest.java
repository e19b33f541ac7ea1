/*
 * Robolectric tests of ApiRequester against StubBackend, with the base URL read from SPUtils under
 * KEY_BASE_URL. call sends request 1031 and returns the outcome of the first callback, marking any
 * callback that did not run on the main looper. Tests cover the not-logged-in failure code and
 * message, the one-argument onFailed, a network failure code, and a breaker that, after calls to
 * an unreachable server fail, answers without sending and lets calls through again after a wait.
 */
package com.ixvavik.mgmj.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixvavik.mgmj.BackendTest;
import com.ixvavik.mgmj.network.interfaces.BizCallBackListener;
import com.ixvavik.mgmj.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest extends BackendTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Calls 1031 and returns "ok", or "code:message" of the failure, seen on the main thread. */
    private String call() {
        // Filled by the callback and polled by await; "off main" marks a callback run on another
        // thread.
        List<String> answer = new ArrayList<>();
        ApiRequester.request(context, "1031", new HashMap<String, Object>(), new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                answer.add(Looper.myLooper() == Looper.getMainLooper() ? "ok" : "off main");
            }

            @Override
            public void onFailed(String errMsg) {
                // "no code" marks the one-argument overload, which call does not expect here.
                answer.add("no code");
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                answer.add((Looper.myLooper() == Looper.getMainLooper() ? errCode : "off main") + ":" + errMsg);
            }
        });
        await(() -> !answer.isEmpty());
        return answer.get(0);
    }

    private static String deadUrl() throws Exception {
        // Binds a free port and closes it on return, so connections to the URL are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void answersArriveOnTheMainThread() {
        assertEquals("401:请先登录", call());
        login();
        assertEquals("ok", call());
    }

    @Test
    public void oneArgumentOnFailedGetsTheServerMessage() {
        List<String> failed = new ArrayList<>();
        // A listener overriding only the one-argument onFailed still gets the server's message
        // when not logged in.
        ApiRequester.post(context, "1038", new HashMap<String, Object>(), new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(String errMsg) {
                failed.add(errMsg);
            }
        });
        await(() -> !failed.isEmpty());
        assertEquals("请先登录", failed.get(0));
    }

    @Test
    public void networkErrorReachesOnFailed() throws Exception {
        // A server that cannot be reached gives code -1 and a network message.
        SPUtils.put(ApiRequester.KEY_BASE_URL, deadUrl());
        assertEquals("-1:网络异常，请检查网络后重试", call());
    }

    @Test
    public void openBreakerFailsCallsWithoutSendingThem() throws Exception {
        login();
        String live = backend.baseUrl();
        SPUtils.put(ApiRequester.KEY_BASE_URL, deadUrl());
        // Six failed calls to the dead URL open the breaker.
        for (int i = 0; i < 6; i++) {
            call();
        }
        SPUtils.put(ApiRequester.KEY_BASE_URL, live);
        // With the breaker open the call fails with code -1 while the live backend sees no
        // request.
        assertEquals("-1:服务繁忙，请稍后重试", call());
        assertEquals(0, backend.requestCount("1031"));
        // After 6.1 seconds the breaker lets calls through again, and exactly one reaches the
        // backend.
        Thread.sleep(6100);
        assertEquals("ok", call());
        assertTrue(backend.requestCount("1031") == 1);
    }
}
