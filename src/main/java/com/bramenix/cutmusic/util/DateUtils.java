/*
 * Asks a server for the current time and hands it to a DateListener as a long, falling back to the
 * device clock when the request fails. The call is asynchronous: getDate returns at once and the
 * listener runs later from the HTTP callback.
 */
package com.bramenix.cutmusic.util;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.resp.RespLoginBean;

import okhttp3.Call;

public class DateUtils {
    public static interface DateListener {
        void success(long date);
    }

    public void getDate(DateListener dateListener) {
        OkHttpUtils
                .get()
                .url("https://app.example/api/relationship/systime")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error still yields a value, taken from
                        // System.currentTimeMillis().
                        dateListener.success(System.currentTimeMillis());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only a success response with non-empty data reaches the listener; any
                        // other response produces no callback.
                        if (ResponseUtils.isSuccess(response)) {
                            RespLoginBean loginbean = new Gson().fromJson(response, RespLoginBean.class);
                            String data = loginbean.getData();
                            if (!StringUtils.isEmpty(data)) {
                                dateListener.success(Long.valueOf(data));
                            }
                        }
                    }

                });
    }
}
