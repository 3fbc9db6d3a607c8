package com.bramenix.cutmusic.request;

import com.google.gson.JsonObject;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.request.bean.TuiHuanBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/**
 * 兑换奖品相关请求
 */
public class RequestGetReward {

    private static final String BASE_URL = "https://app.example";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 可兑换的奖品列表
     */
    public static void getRewardList(StringCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("appId", "CutMusic");
        OkHttpUtils
                .postString()
                .url(BASE_URL + "/api/reward/list")
                .content(body.toString())
                .mediaType(JSON)
                .build()
                .execute(callback);
    }

    /**
     * 兑换奖品到 account 账号；回包 code 为 0 表示成功
     */
    public static void rewardExchage(int type, int productCode, String account, Callback<TuiHuanBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("appId", "CutMusic");
        body.addProperty("type", type);
        body.addProperty("productCode", productCode);
        body.addProperty("account", account);
        body.addProperty("token", ResponseUtils.getUserToken());
        OkHttpUtils
                .postString()
                .url(BASE_URL + "/api/reward/exchange")
                .content(body.toString())
                .mediaType(JSON)
                .build()
                .execute(callback);
    }
}
