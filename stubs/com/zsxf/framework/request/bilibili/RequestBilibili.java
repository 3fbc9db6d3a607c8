// Stand-in for the maker's client library com.zsxf.framework (requests): only what this app calls.
package com.zsxf.framework.request.bilibili;

import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.request.ZsxfApi;

import okhttp3.Call;

public class RequestBilibili {
    /** Asks the backend for a playable media URL of a page link; success gets the whole JSON body ({code, data}). */
    public static void getPlayUrl(String url, BilibiliCallBackListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("url", url);
        ZsxfApi.post("bilibili/playurl", body, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.fail(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                listener.success(response);
            }
        });
    }
}
