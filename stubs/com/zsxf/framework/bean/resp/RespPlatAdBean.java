// Stand-in for the maker's client library com.zsxf.framework (response beans): only what this app calls.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.ad.ReqAdParamBean;

public class RespPlatAdBean {
    private ReqAdParamBean data;

    public ReqAdParamBean getData() { return data; }
}
