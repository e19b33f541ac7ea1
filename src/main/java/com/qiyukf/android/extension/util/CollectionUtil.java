package com.qiyukf.android.extension.util;

import java.util.Collection;

/**
 * Collection helpers.
 */
public final class CollectionUtil {
    /**
     * True when the collection is null or empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
