/*
 * Writes the extension's messages to logcat under the tag ServiceKeeper. debug writes every time
 * it is called, so callers check isDebugEnabled before building costly messages.
 */
package com.qiyukf.android.extension.log;

import android.util.Log;

/**
 * The extension's log.
 */
public final class ExtensionLog {
    private static final String TAG = "ServiceKeeper";

    /**
     * Whether debug lines are written.
     */
    public static boolean isDebugEnabled() {
        // Android's default level for a tag is INFO, so this is false unless the tag's level has
        // been lowered to DEBUG.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
