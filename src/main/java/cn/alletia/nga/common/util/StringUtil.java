/*
 * isEmpty counts null and whitespace-only text, e.g. " \t", as empty.
 */
package cn.alletia.nga.common.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
