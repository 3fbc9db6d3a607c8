// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize): the platforms this app names.
package com.umeng.socialize.bean;

/** Each platform with the package of its app on the device. */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    QQ("com.tencent.mobileqq");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
