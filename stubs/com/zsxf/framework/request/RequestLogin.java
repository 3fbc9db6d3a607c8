// Stand-in for the maker's client library com.zsxf.framework (requests): only what this app calls.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqLoginBean;

public class RequestLogin {
    public static void login(ReqLoginBean bean, StringCallback callback) {
        ZsxfApi.post("login", bean, callback);
    }
}
