// Stand-in for the maker's client library com.zsxf.framework (requests): only what this app calls.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;

public class RequestGetVideo {
    public static void getData(ReqVideoBean bean, StringCallback callback) {
        ZsxfApi.post("video/list", bean, callback);
    }

    public static void geVideoExt(ReqVideoExtBean bean, StringCallback callback) {
        ZsxfApi.post("video/ext", bean, callback);
    }
}
