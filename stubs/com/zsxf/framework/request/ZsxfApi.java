// Stand-in for the maker's client library com.zsxf.framework (requests): the one place that knows the backend.
package com.zsxf.framework.request;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/** Backend base URL: system property "zsxf.base.url" (default https://app.example). */
public class ZsxfApi {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static String url(String path) {
        return System.getProperty("zsxf.base.url", "https://app.example") + "/api/" + path;
    }

    /** POSTs the bean as JSON to <base>/api/<path>; the body goes to the callback unchanged. */
    public static void post(String path, Object bean, StringCallback callback) {
        OkHttpUtils.postString().url(url(path)).content(new Gson().toJson(bean)).mediaType(JSON).build().execute(callback);
    }
}
