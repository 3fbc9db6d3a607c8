// Stand-in for the maker's client library com.zsxf.framework (request beans): only what this app calls.
package com.zsxf.framework.bean.req;

public class ReqUserFuction {
    private String appId;
    private String token;
    private String productCode;

    public void setAppId(String appId) { this.appId = appId; }
    public void setToken(String token) { this.token = token; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
}
