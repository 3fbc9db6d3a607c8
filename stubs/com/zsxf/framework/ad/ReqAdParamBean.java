// Stand-in for the maker's client library com.zsxf.framework (ads): only what this app calls.
package com.zsxf.framework.ad;

public class ReqAdParamBean {
    private String adPlatform;
    private String adAppId;
    private String adKey;
    private String adCodeId;
    private String adPosition;
    private String adSetting;
    private String remark;

    public String getAdPlatform() { return adPlatform; }
    public String getAdAppId() { return adAppId; }
    public String getAdKey() { return adKey; }
    public String getAdCodeId() { return adCodeId; }
    public String getAdPosition() { return adPosition; }
    public String getAdSetting() { return adSetting; }
    public String getRemark() { return remark; }
    // Display options of an ad; no ad is shown here, so they are taken and not kept.
    public void setReqPermission(boolean reqPermission) { }
    public void setDownloadPopup(boolean downloadPopup) { }
    public void setWidth(int width) { }
    public void setHeight(int height) { }
}
