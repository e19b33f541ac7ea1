package com.qiyukf.android.extension.g;

import android.util.Log;

/**
 * The extension's log.
 */
public final class a {
    private static final String TAG = "ServiceKeeper";

    /**
     * Whether debug lines are written.
     */
    public static boolean a() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void a(String msg) {
        Log.d(TAG, msg);
    }

    public static void a(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void b(String msg) {
        Log.i(TAG, msg);
    }

    public static void c(String msg) {
        Log.w(TAG, msg);
    }
}
