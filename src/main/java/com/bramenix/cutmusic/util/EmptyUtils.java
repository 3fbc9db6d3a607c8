package com.bramenix.cutmusic.util;

/**
 * 判空工具
 */
public class EmptyUtils {

    /**
     * null 和空字符串算空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
