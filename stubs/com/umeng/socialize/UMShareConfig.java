// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize): the sign-in options this app sets.
package com.umeng.socialize;

/** No platform sign-in happens here, so the option is taken and not kept. */
public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
