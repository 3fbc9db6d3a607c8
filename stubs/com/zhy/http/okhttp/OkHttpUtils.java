// Stand-in for the okhttputils library (com.zhy.http.okhttp): only what this app calls.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Entry point: one shared OkHttpClient. Requests run on OkHttp's threads, the callback's
 * parseNetworkResponse runs there too, and onResponse/onError are posted to the main thread.
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils mInstance;

    /**
     * A default client is fixed here; the library lets the app supply its own through initClient.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Sends the request; a non-2xx answer or a parse failure goes to onError. */
    public <T> void execute(Request request, final int id, final Callback<T> callback) {
        // Unlike the library, no onBefore or onAfter hook runs around the request, and there is no
        // validateReponse step, so any 2xx answer goes straight to parsing.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, id, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendFail(call, new IOException("request failed, response's code is: " + response.code()), id, callback);
                        return;
                    }
                    T result = callback.parseNetworkResponse(response, id);
                    sendSuccess(result, id, callback);
                } catch (Exception e) {
                    sendFail(call, e, id, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void sendFail(final Call call, final Exception e, final int id, final Callback<T> callback) {
        mHandler.post(() -> callback.onError(call, e, id));
    }

    private <T> void sendSuccess(final T result, final int id, final Callback<T> callback) {
        mHandler.post(() -> callback.onResponse(result, id));
    }
}
