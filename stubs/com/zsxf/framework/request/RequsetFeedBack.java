// Stand-in for the maker's client library com.zsxf.framework (requests): only what this app calls.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.bean.req.ReqFeedBackList;

public class RequsetFeedBack {
    public static void addData(ReqFeedBack bean, StringCallback callback) {
        ZsxfApi.post("feedback/add", bean, callback);
    }

    public static void getData(ReqFeedBackList bean, StringCallback callback) {
        ZsxfApi.post("feedback/list", bean, callback);
    }
}
