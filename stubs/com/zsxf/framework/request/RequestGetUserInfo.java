// Stand-in for the maker's client library com.zsxf.framework (requests): only what this app calls.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

public class RequestGetUserInfo {
    public static void getUserInfo(ReqUser bean, StringCallback callback) {
        ZsxfApi.post("user/info", bean, callback);
    }
}
