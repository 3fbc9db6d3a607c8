package com.bramenix.cutmusic.util;

import com.blankj.utilcode.util.ObjectUtils;

/**
 * 判空工具：null 和空字符串算空
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
