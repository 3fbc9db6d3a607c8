// Stand-in for the maker's client library com.zsxf.framework (response beans): only what this app calls.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.VideoExtBean;
import java.util.List;

public class RespVideoExtBean {
    private List<VideoExtBean> rows;

    public List<VideoExtBean> getRows() { return rows; }
}
