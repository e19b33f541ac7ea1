package com.qiyukf.android.extension.c;

/**
 * Object helpers.
 */
public final class c {
    /**
     * True when both are null or equal.
     */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
