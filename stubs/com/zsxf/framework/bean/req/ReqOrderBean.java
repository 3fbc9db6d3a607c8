// Stand-in for the maker's client library com.zsxf.framework (request beans): only what this app calls.
package com.zsxf.framework.bean.req;

public class ReqOrderBean {
    private int payType;
    private String productId;
    private String appId;
    private String token;
    private String channelNumber;
    private String pageIndex;
    private String pageSize;

    public void setPayType(int payType) { this.payType = payType; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setToken(String token) { this.token = token; }
    public void setChannelNumber(String channelNumber) { this.channelNumber = channelNumber; }
    public void setPageIndex(String pageIndex) { this.pageIndex = pageIndex; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
}
