// Stand-in for the maker's client library com.zsxf.framework (request beans): only what this app calls.
package com.zsxf.framework.bean.req;

public class ReqPlatAdBean {
    private String adType;
    private String appId;
    private String adPosition;
    private String adsenseCode;
    private String channelNumber;
    private String appCode;

    public void setAdType(String adType) { this.adType = adType; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setAdPosition(String adPosition) { this.adPosition = adPosition; }
    public void setAdsenseCode(String adsenseCode) { this.adsenseCode = adsenseCode; }
    public void setChannelNumber(String channelNumber) { this.channelNumber = channelNumber; }
    public void setAppCode(String appCode) { this.appCode = appCode; }
}
