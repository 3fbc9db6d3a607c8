// Stand-in for the maker's client library com.zsxf.framework (request beans): only what this app calls.
package com.zsxf.framework.bean.req;

public class ReqRechageBean {
    private String useType;
    private String productCode;
    private String appId;
    private String appCode;
    private String platform;

    public void setUseType(String useType) { this.useType = useType; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setAppCode(String appCode) { this.appCode = appCode; }
    public void setPlatform(String platform) { this.platform = platform; }
}
