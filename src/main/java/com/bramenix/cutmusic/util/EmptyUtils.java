/*
 * Null and emptiness checks that delegate to ObjectUtils.isEmpty. isNotEmpty is its negation.
 */
package com.bramenix.cutmusic.util;

import com.blankj.utilcode.util.ObjectUtils;

/**
 * 判空工具（交给 ObjectUtils）
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
