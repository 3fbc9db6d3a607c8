// Stand-in for the maker's client library com.zsxf.framework (response beans): only what this app calls.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RechageBean;
import java.util.List;

public class RespRechageBean {
    private List<RechageBean> data;

    public List<RechageBean> getData() { return data; }
}
