/*
 * Sells access to three paid features through a popup: it fetches prices, tracks what the user may
 * still use, and starts payments. initRechargeList loads product records from the server into the
 * static oneDay and forever slots of each Sku. It also starts a refresh of remaining usage counts,
 * which getUserFuncAvailable writes to SPUtils under each Sku's productCode. isFuncAvailable reads
 * that stored count, the VIP flag and a per-Sku day pass to decide whether a feature is open. A
 * PurchaseDialog instance serves one Sku: it is configured by chaining loadPic, forVideoAd and
 * setPrice, then shown, and its buttons call toPay, which orders the chosen product, hands it to a
 * web, WXPayUtil or AlipayUtils flow, and then refreshes user info and counts.
 */
package com.bramenix.cutmusic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.bramenix.cutmusic.util.AdToponUtils;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.bramenix.cutmusic.util.LoginUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestUserFuction;
import com.zsxf.framework.ui.PayWebBaseActivity;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * Static members hold app-wide purchase state shared by every dialog; instance members belong to
 * one popup and its Sku.
 */
public class PurchaseDialog {

    private static final String TAG = "PurchaseDialog";

    /**
     * Both product requests are asynchronous and built from one request bean: the first is sent
     * with use type 0, then the same bean is switched to use type 3 for the second. Exceptions
     * thrown while building or sending them are logged, not rethrown.
     */
    public static void initRechargeList() {
        try {
            ReqRechageBean reqRechargeBean = new ReqRechageBean();
            reqRechargeBean.setUseType("0");
            reqRechargeBean.setAppId("CutMusic");
            RequestGetProductInfo.getData(reqRechargeBean, new StringCallback(){
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.e(TAG,"错误 :" + e);
                }

                @Override
                public void onResponse(String s, int id) {
                    String jsonStr = ResponseBaseUtils.getRealResponse(s);
                    if (ResponseUtils.isSuccess(jsonStr)) {
                        RespRechageBean respRechageBean = new Gson().fromJson(jsonStr, RespRechageBean.class);
                        // A failed or empty reply leaves the Sku slots as they were, so values
                        // from an earlier load survive.
                        if(respRechageBean.getData() != null && respRechageBean.getData().size() > 0) {
                            for(RechageBean rechageBean : respRechageBean.getData()) {
                                // Only buy_play records go to Sku.PLAY here, and only the
                                // descriptions oneDay and forever are stored; any other
                                // description is ignored.
                                if(rechageBean.getProductCode().equals("buy_play")) {
                                    switch (rechageBean.getDescription()) {
                                        case "oneDay":
                                            Sku.PLAY.oneDay = rechageBean;
                                            break;
                                        case "forever":
                                            Sku.PLAY.forever = rechageBean;
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            });

            reqRechargeBean.setUseType("3");
            RequestGetProductInfo.getData(reqRechargeBean, new StringCallback(){
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.e(TAG,"错误 :" + e);
                }

                @Override
                public void onResponse(String s, int id) {
                    String jsonStr = ResponseBaseUtils.getRealResponse(s);
                    if (ResponseUtils.isSuccess(jsonStr)) {
                        RespRechageBean respRechageBean = new Gson().fromJson(jsonStr, RespRechageBean.class);
                        if(respRechageBean.getData() != null && respRechageBean.getData().size() > 0) {
                            for(RechageBean rechageBean : respRechageBean.getData()) {
                                // Routes each record by product code to the matching download Sku,
                                // then by description to its oneDay or forever slot; unknown codes
                                // fall through without effect.
                                switch (rechageBean.getProductCode()) {
                                    case "buy_download_audio":
                                        switch (rechageBean.getDescription()) {
                                            case "oneDay":
                                                Sku.DOWNLOAD_AUDIO.oneDay = rechageBean;
                                                break;
                                            case "forever":
                                                Sku.DOWNLOAD_AUDIO.forever = rechageBean;
                                                break;
                                        }
                                        break;
                                    case "buy_download_video":
                                        switch (rechageBean.getDescription()) {
                                            case "oneDay":
                                                Sku.DOWNLOAD_VIDEO.oneDay = rechageBean;
                                                break;
                                            case "forever":
                                                Sku.DOWNLOAD_VIDEO.forever = rechageBean;
                                                break;
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            });
            // Runs as soon as the two product requests are queued, without waiting for their
            // replies; the usage counts come from separate requests.
            updateFuncAvailable();
        } catch (Exception e) {
            Log.e(TAG,"错误 :" + e);
        }

    }

    /**
     * Returns true for PLAY when the user is VIP. Otherwise, for any Sku, it returns true when the
     * stored remaining count is positive or today's pass is active. Example: a stored count of 3
     * gives true, while 0 with an expired pass gives false. Before any refresh the count reads as
     * 0.
     */
    public static boolean isFuncAvailable(Sku sku) {
        if(sku == Sku.PLAY && ResponseUtils.isVipUser()) {
            return true;
        }
        return SPUtils.getInstance().getLong(sku.productCode(),0) > 0 || isDayAvailable(sku);
    }

    /**
     * Only the two download Skus get their counts refreshed; PLAY relies on the VIP check and the
     * day pass.
     */
    public static void updateFuncAvailable() {
        getUserFuncAvailable(Sku.DOWNLOAD_AUDIO.productCode());
        getUserFuncAvailable(Sku.DOWNLOAD_VIDEO.productCode());
    }

    /**
     * Each constant carries the label used in the price text and the layout that loadPic inflates.
     * productCode() is the lowercased enum name, so DOWNLOAD_AUDIO gives download_audio; that
     * string keys the stored count and, with a suffix, the day pass.
     */
    public enum Sku {
        PLAY("歌曲试听", R.layout.layout_dialog_content_play),
        DOWNLOAD_VIDEO("视频下载", R.layout.layout_dialog_content_download_video),
        DOWNLOAD_AUDIO("音频下载", R.layout.layout_dialog_content_download_audio);

        /**
         * Mutable and shared app-wide; null until initRechargeList or set fills them, and the
         * purchase buttons read whatever value is present at click time.
         */
        public RechageBean forever;
        public RechageBean oneDay;
        public final String funcDesc;
        public final int layoutRes;

        Sku(String funcDesc,int layoutRes) {
            this.funcDesc = funcDesc;
            this.layoutRes = layoutRes;
        }

        public String productCode() {
            return name().toLowerCase();
        }

        /**
         * Replaces both product slots in one call.
         */
        public void set(RechageBean forever,RechageBean oneDay) {
            this.forever = forever;
            this.oneDay = oneDay;
        }

    }

    /**
     * Created fresh on each click of the ad button to show a loading indicator.
     */
    private PromptDialog promptDialog;

    private Dialog dialog;
    private Activity activity;
    private final Sku sku;
    private TextView textTitle1;
    private TextView textDesc1;
    private TextView textPriceNum1;
    private TextView textPriceTiny1;
    private TextView textTitle2;
    private TextView textDesc2;
    private TextView textPriceNum2;
    private TextView textPriceTiny2;

    private ImageView imgAnchorIcon;


    /**
     * Builds the popup from dialog_purchase and caches the views of both price rows and the badge
     * image. Nothing is filled in, and the purchase buttons have no listeners, until setPrice is
     * called.
     */
    public PurchaseDialog(Activity activity,Sku sku) {
        this.activity = activity;
        this.sku = sku;
        dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_none);
        dialog.setContentView(R.layout.dialog_purchase);
        textTitle1 = dialog.findViewById(R.id.text_title1);
        textDesc1 = dialog.findViewById(R.id.text_desc1);
        textPriceNum1 = dialog.findViewById(R.id.text_price_num1);
        textPriceTiny1 = dialog.findViewById(R.id.text_price_tiny1);
        textTitle2 = dialog.findViewById(R.id.text_title2);
        textDesc2 = dialog.findViewById(R.id.text_desc2);
        textPriceNum2 = dialog.findViewById(R.id.text_price_num2);
        textPriceTiny2 = dialog.findViewById(R.id.text_price_tiny2);
        imgAnchorIcon = dialog.findViewById(R.id.img_anchor_icon);
    }

    /**
     * View.inflate with a non-null root attaches the Sku layout to the container and returns the
     * container, so the image lookup searches the whole container. Each call adds another copy of
     * the layout. A null url leaves the image view as the layout defines it. Returns this for
     * chaining.
     */
    public PurchaseDialog loadPic(String url) {
        ViewGroup content =  dialog.findViewById(R.id.container_dialog_content);
        ViewGroup child = (ViewGroup) View.inflate(activity, sku.layoutRes, content);
        if (url != null) {
            Glide.with(activity)
                    .load(url)
                    .centerCrop()
                    .into((ImageView) child.findViewById(R.id.img_song_pic));
        }
        return this;
    }

    /**
     * Same as the URL variant, but sets a ready bitmap; a null bitmap skips the image and only
     * inflates the layout.
     */
    public PurchaseDialog loadPic(Bitmap bmp) {
        ViewGroup content =  dialog.findViewById(R.id.container_dialog_content);
        ViewGroup child = (ViewGroup) View.inflate(activity, sku.layoutRes, content);
        if (bmp != null) {
            ImageView imageView = child.findViewById(R.id.img_song_pic);
            imageView.setImageBitmap(bmp);
        }
        return this;
    }

    /**
     * Shows the reward-ad button only when the ad flag is on, otherwise hides it. On click the
     * popup closes and a loading prompt appears. When the ad helper calls back, the prompt closes
     * and ifOk runs. Returns this for chaining.
     */
    public PurchaseDialog forVideoAd(String desc, Runnable ifOk) {
        TextView textView =  dialog.findViewById(R.id.bt_ad_for_reward);
        if(!InitAdConfig.isOpenAdFlag()){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(desc);
            textView.setOnClickListener(v -> {
                dialog.dismiss();
                promptDialog = new PromptDialog(activity);
                promptDialog.showLoading("加载中...");
                // Hide the loading indicator after 3 seconds in case the ad never calls back
                new Handler().postDelayed(promptDialog::dismiss,3000);
                // ifOk runs only inside this callback, so nothing happens after the loading prompt
                // if the helper never calls it.
                new AdToponUtils(activity,activity,"PurchaseDialog").getPlatformAdVideo(()-> {
                    promptDialog.dismiss();
                    ifOk.run();
                });
            });
        }
        return this;
    }

    /**
     * Asks the server how many uses of productCode remain and stores maxNum minus useNum as a long
     * under that code; for example, maxNum 5 and useNum 2 store 3. A non-success reply or missing
     * data stores 0, while a network error keeps the previously stored value.
     */
    private static void getUserFuncAvailable(String productCode) {
        try {
            ReqUserFuction bean = new ReqUserFuction();
            bean.setAppId("CutMusic");
            bean.setToken(ResponseUtils.getUserToken());
            bean.setProductCode(productCode);
            RequestUserFuction.getUserFunction(bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String str, int id) {
                    String jsonStr = ResponseBaseUtils.getRealResponse(str);
                    if (ResponseUtils.isSuccess(jsonStr)) {
                        RespReqUserFuctionBean resBean = new Gson().fromJson(jsonStr, RespReqUserFuctionBean.class);
                        if (null != resBean.getData()) {
                            long remain = resBean.getData().getMaxNum() - resBean.getData().getUseNum();
                            SPUtils.getInstance().put(productCode, remain);
                            return;
                        }
                    }
                    SPUtils.getInstance().put(productCode, 0L);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Days are counted since the epoch; the stored value is the first day no longer unlocked
    public static boolean isDayAvailable(Sku sku) {
        // Whole UTC days since the epoch; for example, 1,700,000,000,000 ms is 1,700,000,000 s,
        // which gives day 19675.
        long time = System.currentTimeMillis()/1000/(24 * 60 * 60);
        // A missing key reads as 0, so a pass that was never set is never active.
        long day = SPUtils.getInstance().getInt(sku.productCode() + "_expire_day" ,0);
        // With 19676 stored, this is true during day 19675 and false from the next UTC midnight
        // onward.
        return day > time;
    }

    /**
     * Grants access for the rest of the current UTC day by storing the next day's number; calling
     * it again on the same day writes the same value.
     */
    public static void setDayAvailable(Sku sku) {
        long time = System.currentTimeMillis()/1000/(24 * 60 * 60);
        SPUtils.getInstance().put(sku.productCode() + "_expire_day",(int)time + 1);
    }


    /**
     * Fills both rows. A null price1 turns the first row into a rating offer instead of the
     * forever purchase. The second row always sells the one-day product at price2. Returns this
     * for chaining.
     */
    public PurchaseDialog setPrice(String price1, String price2) {

        if(price1 == null) {
            textTitle1.setText("好评解锁免费使用");
            textDesc1.setText("亲，麻烦给个五星好评鼓励下吧~");
            textPriceNum1.setText("");
            textPriceTiny1.setText("应用市场好评");
            // setDayAvailable runs as soon as the store page is started; nothing here waits for a
            // result from it. FLAG_ACTIVITY_NEW_TASK starts that page in its own task.
            dialog.findViewById(R.id.bt_purchase1).setOnClickListener(v -> {
                dialog.dismiss();
                Uri uri = Uri.parse("market://details?id=com.bramenix.CutMusic");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                setDayAvailable(sku);
            });
            imgAnchorIcon.setImageResource(R.mipmap.favorable_comment);
        }
        else {
            // sku.forever is read at click time, so a product list that arrives after the dialog
            // is built is still used. If the list never arrived, mData is null, and for a
            // logged-in user toPay ends in its catch and shows the failure toast.
            dialog.findViewById(R.id.bt_purchase1).setOnClickListener(v -> {
                dialog.dismiss();
                toPay(1, sku.forever);
            });
            textTitle1.setText("限时特价解锁");
            textDesc1.setText(price1 + "元一次开通，解锁全部" + sku.funcDesc);
            textPriceNum1.setText(price1);
            textPriceTiny1.setText("¥");
            imgAnchorIcon.setImageResource(R.mipmap.time_limited);
        }
        // The one-day purchase is also started with pay type 1.
        dialog.findViewById(R.id.bt_purchase2).setOnClickListener(v -> {
            dialog.dismiss();
            toPay(1, sku.oneDay);
        });
        textPriceNum2.setText(price2);
        textPriceTiny2.setText("¥");
        textTitle2.setText("解锁当日");
        textDesc2.setText(price2 + "元一次开通，解锁当日" + sku.funcDesc);
        return this;
    }

    /**
     * Call this after setPrice; before that the rows keep the layout's text and both purchase
     * buttons do nothing.
     */
    public void show() {
        dialog.show();
    }


    /**
     * Requires a login; without one it starts the login flow and places no order. payType 1 and 2
     * choose which branch handles the order reply.
     */
    private void toPay(int payType, RechageBean mData) {
        try {
            if (ResponseUtils.isLogin()) {
                ReqOrderBean reqOrderBean = new ReqOrderBean();
                reqOrderBean.setPayType(payType);
                reqOrderBean.setProductId(mData.getProductId());
                reqOrderBean.setAppId("CutMusic");
                reqOrderBean.setToken(ResponseUtils.getUserToken());
                // The channel number comes from stored preferences, with a fixed default when none
                // was saved.
                reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
                RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception exception, int statusCode) {
                        Log.e(TAG, "getPrepayId error=====" + exception.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.d(TAG, "getPrepayId success=====" + s);

                        String jsonStr = ResponseBaseUtils.getRealResponse(s);
                        if (EmptyUtils.isNotEmpty(jsonStr)) {
                            RespCommon respCommon = new Gson().fromJson(jsonStr, RespCommon.class);
                            // Code "0" marks success; the body is then parsed a second time as
                            // RespOrderBean to reach the order data.
                            if (respCommon != null && "0".equals(respCommon.getCode())) {
                                RespOrderBean orderBean = new Gson().fromJson(jsonStr, RespOrderBean.class);
                                if (payType == 1) {
                                    // A non-blank web pay URL opens PayWebBaseActivity with
                                    // request code 2184, so its result returns to the calling
                                    // activity's onActivityResult. Otherwise WXPayUtil handles the
                                    // order directly.
                                    if (!StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl())) {
                                        Intent intent = new Intent(activity, PayWebBaseActivity.class);
                                        intent.putExtra("appId", "CutMusic");
                                        intent.putExtra("title", "正在支付...");
                                        intent.putExtra("url", orderBean.getData().getMwebUrl());
                                        intent.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                                        intent.putExtra("domain", orderBean.getData().getPayDomain());
                                        intent.putExtra("requestCode", 2184);
                                        intent.putExtra("resultKey", "resultKey");
                                        activity.startActivityForResult(intent, 2184);
                                    } else {
                                        WXPayUtil.startPay(orderBean,mData);
                                    }
                                    // These refreshes are sent right after the payment flow is
                                    // launched, without waiting for its outcome.
                                    getUserInfo();
                                    updateFuncAvailable();
                                }
                                else if (payType == 2) {
                                    // On success the order is confirmed, login state is updated, a
                                    // notice is shown, and user info and counts are refreshed. On
                                    // error only a failure notice appears.
                                    AlipayUtils alipayUtils = new AlipayUtils(activity, new NotifyListener() {
                                        @Override
                                        public void success(Object o) {
                                            AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());
                                            ResponseUtils.updateLogin();
                                            new XPopup.Builder(activity)
                                                    .asConfirm("提示", "支付成功", "", "确定", () -> {
                                                    }, () -> {
                                                    }, false)
                                                    .show();
                                            getUserInfo();
                                            updateFuncAvailable();
                                        }

                                        @Override
                                        public void error(Object o) {
                                            new XPopup.Builder(activity)
                                                    .asConfirm("提示", "支付失败", "", "确定", () -> {
                                                    }, () -> {
                                                    }, false)
                                                    .show();
                                        }
                                    });
                                    alipayUtils.startPay(orderBean,mData);
                                }
                            } else {
                                // The server rejected the order, so its message is shown in a
                                // confirm popup.
                                new XPopup.Builder(activity)
                                        .asConfirm("提示", "" + respCommon.getMsg(), "", "确定", () -> {
                                        }, () -> {
                                        }, false)
                                        .show();
                            }
                        } else {
                            // Empty response: retry with the next pay type
                            if (payType < 2) {
                                // From pay type 1 this retries once as type 2; from type 2 it
                                // stops with an error popup, so each click sends at most two order
                                // requests.
                                toPay(payType + 1, mData);
                            } else {
                                new XPopup.Builder(activity)
                                        .asConfirm("提示", "支付异常,请稍后重试", "", "确定", () -> {
                                        }, () -> {
                                        }, false)
                                        .show();
                            }
                        }
                    }
                });
            } else {
                LoginUtils loginUtils = new LoginUtils(activity);
                loginUtils.authLogin();
            }
        } catch (Exception e) {
            // Any exception while building or sending the order ends here with a toast, including
            // one thrown by a null product.
            e.printStackTrace();
            ToastUtils.showLong("支付失败，请稍后重试");
        }
    }

    /**
     * Refreshes the cached profile for a logged-in user and does nothing otherwise. A network
     * error logs the user out. A success copies the name, avatar, user type and end date into
     * ResponseUtils; a non-success reply changes nothing.
     */
    private static void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("CutMusic");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.d(TAG, "getUserInfo resp:" + s);
                        String jsonStr = ResponseBaseUtils.getRealResponse(s);
                        if (ResponseUtils.isSuccess(jsonStr)) {
                            RespUserInfoBean userInfoBean = new Gson().fromJson(jsonStr, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = userInfoBean.getData();
                            ResponseUtils.setUserName(userInfo.getUserName());
                            ResponseUtils.setUserAvatar(userInfo.getAvatar());
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
