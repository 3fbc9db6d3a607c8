// Stand-in for the maker's client library com.zsxf.framework (request beans): only what this app calls.
package com.zsxf.framework.bean.req;

public class ReqVideoBean {
    private String categoryId;
    private String orderBy;
    private String appId;
    private String searchVal;
    private String pageIndex;
    private String pageSize;

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setSearchVal(String searchVal) { this.searchVal = searchVal; }
    public void setPageIndex(String pageIndex) { this.pageIndex = pageIndex; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
}
