package com.bramenix.cutmusic.bean;

/**
 * Request body of the music list requests (hot list, play list, query), sent as JSON.
 */
public class MusicListBean {
    private String appId;
    private String keyword;
    private String topId;
    private String filter;
    private int pageIndex;
    private int pageSize;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
