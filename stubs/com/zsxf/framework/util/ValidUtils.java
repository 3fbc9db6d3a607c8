// Stand-in for the maker's client library com.zsxf.framework (util): only what this app calls.
package com.zsxf.framework.util;

import com.blankj.utilcode.util.RegexUtils;

public class ValidUtils {
    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String text) {
        return RegexUtils.isMobileSimple(text);
    }

    public static boolean isEmail(String text) {
        return RegexUtils.isEmail(text);
    }
}
