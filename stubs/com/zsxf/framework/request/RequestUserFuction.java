// Stand-in for the maker's client library com.zsxf.framework (requests): only what this app calls.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUserFuction;

public class RequestUserFuction {
    public static void getUserFunction(ReqUserFuction bean, StringCallback callback) {
        ZsxfApi.post("user/function", bean, callback);
    }
}
