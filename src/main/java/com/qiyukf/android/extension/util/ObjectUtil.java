package com.qiyukf.android.extension.util;

/**
 * Object helpers.
 */
public final class ObjectUtil {
    /**
     * True when both are null or equal.
     */
    public static boolean equals(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
