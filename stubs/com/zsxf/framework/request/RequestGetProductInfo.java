// Stand-in for the maker's client library com.zsxf.framework (requests): only what this app calls.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

public class RequestGetProductInfo {
    public static void getData(ReqRechageBean bean, StringCallback callback) {
        ZsxfApi.post("product", bean, callback);
    }
}
