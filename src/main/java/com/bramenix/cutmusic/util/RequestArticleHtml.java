/*
 * Sends a plain asynchronous GET to the given URL and passes the response body as a string to the
 * callback.
 */
package com.bramenix.cutmusic.util;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class RequestArticleHtml {
    public static void getData(String url, StringCallback callback) {

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(callback);
    }
}
