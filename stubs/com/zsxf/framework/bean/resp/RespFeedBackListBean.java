// Stand-in for the maker's client library com.zsxf.framework (response beans): only what this app calls.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.FeedBackBean;
import java.util.List;

public class RespFeedBackListBean {
    private String code;
    private String total;
    private List<FeedBackBean> rows;

    public String getCode() { return code; }
    public String getTotal() { return total; }
    public List<FeedBackBean> getRows() { return rows; }
}
