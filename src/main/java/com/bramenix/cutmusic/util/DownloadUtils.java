/*
 * Starts an asynchronous GET of the URL and leaves saving and progress reporting to the supplied
 * FileCallBack.
 */
package com.bramenix.cutmusic.util;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

public class DownloadUtils {
    public static void download(String url, FileCallBack back) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(back);
    }
}
