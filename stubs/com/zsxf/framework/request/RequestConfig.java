// Stand-in for the maker's client library com.zsxf.framework (requests): only what this app calls.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;

public class RequestConfig {
    public static void getData(ReqConfig bean, StringCallback callback) {
        ZsxfApi.post("config", bean, callback);
    }
}
