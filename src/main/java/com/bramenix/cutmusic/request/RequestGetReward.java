/*
 * Sends the reward-shop requests through RequestGetMusic.post with hand-built JSON bodies, each
 * tagged with the same appId. The exchange request also carries the stored user token, and the
 * caller's Callback turns its reply into a TuiHuanBean.
 */
package com.bramenix.cutmusic.request;

import com.google.gson.JsonObject;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.request.bean.TuiHuanBean;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 兑换奖品相关请求
 */
public class RequestGetReward {

    /**
     * 可兑换的奖品列表
     */
    public static void getRewardList(StringCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("appId", "CutMusic");
        RequestGetMusic.post("/api/reward/list", body.toString(), callback);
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
        // The token is read from ResponseUtils when this call is made, not cached here.
        body.addProperty("token", ResponseUtils.getUserToken());
        RequestGetMusic.post("/api/reward/exchange", body.toString(), callback);
    }
}
