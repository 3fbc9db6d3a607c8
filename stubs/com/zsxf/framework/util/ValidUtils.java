// Stand-in for the maker's client library com.zsxf.framework (util): only what this app calls.
package com.zsxf.framework.util;

public class ValidUtils {
    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
