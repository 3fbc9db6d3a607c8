// Stand-in for the maker's client library com.zsxf.framework (pay): only what this app calls.
package com.zsxf.framework.pay;

/** No QQ or WeChat SDK is set up here. */
public class InitPayConfig {
    public static boolean QQ_INIT_FLAG = false;
    public static boolean WX_INIT_FLAG = false;
}
