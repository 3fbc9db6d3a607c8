// Stand-in for the maker's client library com.zsxf.framework (requests): only what this app calls.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

public class RequestGetOrderInfo {
    public static void getData(ReqOrderBean bean, StringCallback callback) {
        ZsxfApi.post("order", bean, callback);
    }
}
