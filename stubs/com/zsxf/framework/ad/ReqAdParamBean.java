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
    private boolean reqPermission;
    private boolean downloadPopup;
    private int width;
    private int height;

    public String getAdPlatform() { return adPlatform; }
    public String getAdAppId() { return adAppId; }
    public String getAdKey() { return adKey; }
    public String getAdCodeId() { return adCodeId; }
    public String getAdPosition() { return adPosition; }
    public String getAdSetting() { return adSetting; }
    public String getRemark() { return remark; }
    public void setReqPermission(boolean reqPermission) { this.reqPermission = reqPermission; }
    public void setDownloadPopup(boolean downloadPopup) { this.downloadPopup = downloadPopup; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
}
