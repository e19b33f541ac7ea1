/*
 * Every public entry point leads to requestPostMode. It serialises the params with GsonUtils,
 * builds the URL from getBaseUrl and sends the stored user token as a header. The work runs on a
 * cached thread pool: the circuit breaker is asked for a permit first, the HTTP result is reported
 * back to it, and the body is checked for code 0. Each outcome, success or failure, goes through
 * deliver, so callbacks run on the main thread.
 */
package com.ixvavik.mgmj.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.circuit.exception.ApiException;
import com.ixvavik.app.R;
import com.ixvavik.mgmj.App;
import com.ixvavik.mgmj.manager.UserSession;
import com.ixvavik.mgmj.network.interfaces.BizCallBackListener;
import com.ixvavik.mgmj.utils.GsonUtils;
import com.ixvavik.mgmj.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.circuit.CircuitBreaker;
import app.circuit.http.HttpClient;
import okhttp3.Headers;
import okhttp3.Response;

/**
 * The one requester of the backend API: POSTs the params as JSON to base URL + command code, off
 * the main thread and guarded by one circuit breaker, and answers on the main thread. A response
 * is {"code":0,"message":"...","data":...}; a non-zero code is a failure with its message.
 */
public class ApiRequester {
    /** The preference that holds the API base URL; R.string.api_base_url is its default. */
    public static final String KEY_BASE_URL = "api_base_url";

    private static final HttpClient HTTP = new HttpClient(10, 20, 20);
    /**
     * One client, breaker and pool are shared by every request, so the breaker sees the failures
     * of all commands together.
     */
    private static final CircuitBreaker BREAKER = new CircuitBreaker();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static String getBaseUrl() {
        String url = (String) SPUtils.get(KEY_BASE_URL, App.getContext().getString(R.string.api_base_url));
        // Ensures one slash before the command code: a base of "api" and a base of "api/" both
        // become "api/".
        return url.endsWith("/") ? url : url + "/";
    }

    public static void post(Context context, String code, Map<String, ?> params, BizCallBackListener callback) {
        requestPostMode(context, code, GsonUtils.beanToJson(params), callback);
    }

    public static void postRequest(Context context, String code, Map<String, ?> params, BizCallBackListener callback) {
        post(context, code, params, callback);
    }

    public static void request(Context context, String code, Map<String, ?> params, BizCallBackListener callback) {
        post(context, code, params, callback);
    }

    public static void requestPostMode(Context context, String code, String json, BizCallBackListener callback) {
        String url = getBaseUrl() + code;
        // Headers are built on the caller's thread, so the token sent is the one stored when the
        // call was made.
        Headers headers = new Headers.Builder()
                .add("Content-Type", "application/json; charset=utf-8")
                .add("token", UserSession.getInstance().getToken())
                .build();
        EXECUTOR.execute(() -> {
            CircuitBreaker.Permit permit = BREAKER.tryAcquire();
            // An open breaker fails at once with code -1 and makes no network call.
            if (!permit.allowed) {
                fail(context, callback, "-1", "服务繁忙，请稍后重试");
                return;
            }
            try (Response response = HTTP.post(url, json, headers)) {
                String body = response.body().string();
                // Only 5xx responses count against the breaker; any other status is recorded as
                // success. The body is read first, so a read error goes to the IOException branch
                // instead.
                permit.recordResult(response.code() < 500);
                if (!response.isSuccessful()) {
                    fail(context, callback, String.valueOf(response.code()), "网络请求失败（" + response.code() + "）");
                    return;
                }
                // A body that is not JSON throws JSONException and fails with code -1 and the
                // parser's message.
                JSONObject result = new JSONObject(body);
                int resultCode = result.optInt("code", -1);
                if (resultCode == 0) {
                    deliver(context, () -> callback.onSuccess(body));
                } else {
                    fail(context, callback, String.valueOf(resultCode), result.optString("message"));
                }
            } catch (IOException e) {
                // Network failures, including a failed body read, count against the breaker.
                permit.recordResult(false);
                fail(context, callback, "-1", "网络异常，请检查网络后重试");
            } catch (ApiException | JSONException e) {
                fail(context, callback, "-1", "请求失败：" + e.getMessage());
            }
        });
    }

    private static void fail(Context context, BizCallBackListener callback, String code, String message) {
        deliver(context, () -> callback.onFailed(code, message));
    }

    /**
     * Runs the callback on the main thread, unless the activity that asked is gone.
     */
    private static void deliver(Context context, Runnable action) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only an Activity context is checked. For any other Context the callback runs even if
            // its owner is gone.
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            action.run();
        });
    }
}
