// Stand-in for the maker's client library com.zsxf.framework (request beans): only what this app calls.
package com.zsxf.framework.bean.req;

public class ReqVideoExtBean {
    private String videoId;
    private String appId;

    public void setVideoId(String videoId) { this.videoId = videoId; }
    public void setAppId(String appId) { this.appId = appId; }
}
