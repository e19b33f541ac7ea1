package com.qiyukf.android.extension.c;

import java.util.Collection;

/**
 * Collection helpers.
 */
public final class a {
    /**
     * True when the collection is null or empty.
     */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
