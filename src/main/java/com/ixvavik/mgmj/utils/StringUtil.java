/*
 * Only null or zero length counts as empty; spaces do not.
 */
package com.ixvavik.mgmj.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
