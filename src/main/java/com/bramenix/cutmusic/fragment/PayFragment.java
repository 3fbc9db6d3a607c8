/*
 * Bottom-sheet payment popup. On creation it fetches the product for `codeId`, stores the first
 * result in `rechageBean` and shows its yearly price. The radio group sets `type`, and the confirm
 * button requests an order for the stored product. It then hands that order to a web checkout
 * page, WXPayUtil or AlipayUtils, depending on `type` and the order data. The product response
 * must arrive before confirming, since toPay reads `rechageBean` as well as `type`.
 */
package com.bramenix.cutmusic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.bramenix.cutmusic.App;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.bean.MessageEvent;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.ui.PayWebBaseActivity;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PayFragment extends BottomPopupView implements View.OnClickListener {
    private RadioGroup mRadioGroupPay;
    private TextView mPricePay, mPayBtnConfirm,mClosePay;

    private final String TAG = "PayFragment";
    /**
     * `context` is passed to the popup superclass, while `activity` is used to start the web
     * checkout for a result and to construct AlipayUtils.
     */
    private Context context;
    private Activity activity;
    /**
     * Set only by the product callback; it stays null until that response succeeds with at least
     * one item.
     */
    private RechageBean rechageBean;
    private PayListener payListener;

    // 支付类型，支付类型:1:微信支付，2：支付宝支付
    private int type = 1;

    /**
     * Product code sent in the product lookup request.
     */
    private String codeId;

    public PayFragment(Activity activity,Context context,String codeId, PayListener payListener){
        super(context);

        this.context = context;
        this.activity = activity;
        this.payListener = payListener;
        this.codeId = codeId;
    }

    private void initView() {
        mRadioGroupPay = findViewById(R.id.pay_radioGroup);
        mPricePay = findViewById(R.id.pay_price);
        mPayBtnConfirm = findViewById(R.id.confirm_pay_btn);
        mPayBtnConfirm.setOnClickListener(this);

        mRadioGroupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb = radioGroup.findViewById(i);

                // The match requires the exact label including its four leading spaces. Any other
                // label, or a changed label text, falls back to type 1.
                if ("    支付宝支付".equals(rb.getText().toString())) {
                    type = 2;
                } else {
                    type = 1;
                }
            }
        });

        // Starts the product lookup as soon as the views exist, so the price text can be filled
        // when the response arrives.
        getProductDataList(codeId);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 85% of the screen height. For example, a 2000 px screen gives 1700.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .85f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_pay_btn) {
            toPay();
        }
    }

    /**
     * 获取充值产品数据
     *
     * @param id
     */
    public void getProductDataList(String id) {
        try {
            ReqRechageBean req = new ReqRechageBean();
            req.setUseType("3");
            req.setProductCode(id);
            req.setAppId("CutMusic");
            RequestGetProductInfo.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespRechageBean bean = new Gson().fromJson(response, RespRechageBean.class);
                        if (bean.getData() != null && bean.getData().size() > 0 && bean.getData() != null) {
                            rechageBean = bean.getData().get(0);
                            mPricePay.setText(String.format("总计：￥%s/年", String.valueOf((bean.getData().get(0).getSalePrice()))));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "h返回:" + ex);
        }
    }

    /**
     * Does nothing when the user is not logged in. Synchronous failures inside the try, such as a
     * null `rechageBean` when confirming before the product loaded, end in the toast shown by the
     * catch.
     */
    private void toPay() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqOrderBean reqOrderBean = new ReqOrderBean();
                reqOrderBean.setPayType(type);  // 1:微信支付，2：支付宝支付
                reqOrderBean.setProductId(rechageBean.getProductId());
                reqOrderBean.setAppId("CutMusic");
                reqOrderBean.setToken(ResponseUtils.getUserToken());
                reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));

                RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                        payListener.error(e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // success() is reported as soon as any response arrives, before the body
                        // is checked. error() is reached only through onError.
                        payListener.success();
                        response = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(response)) {
                            RespCommon base = new Gson().fromJson(response, RespCommon.class);
                            // A business code of "0" means the order was created. Any other code
                            // shows the server's message instead.
                            if (base != null && "0".equals(base.getCode())) {
                                RespOrderBean orderBean = new Gson().fromJson(response, RespOrderBean.class);

                                if (type == 1) {
                                    // A non-blank mweb URL selects the web checkout page;
                                    // otherwise the order is passed to WXPayUtil with the stored
                                    // product.
                                    if (!StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl())) {
                                        // 跳到webView支付页面
                                        Intent api = new Intent(activity, PayWebBaseActivity.class);
                                        api.putExtra("appId", "CutMusic");
                                        api.putExtra("title", "正在支付...");
                                        api.putExtra("url", orderBean.getData().getMwebUrl());
                                        api.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                                        api.putExtra("domain", orderBean.getData().getPayDomain());
                                        api.putExtra("requestCode", 1911);
                                        api.putExtra("resultKey", "resultKey");
                                        // Started from the host activity with request code 1911,
                                        // so the result is delivered to that activity rather than
                                        // to this popup.
                                        activity.startActivityForResult(api, 1911);
                                    } else {
                                        WXPayUtil.startPay(orderBean, rechageBean);
                                    }
                                } else if (type == 2) {
                                    AlipayUtils alipayUtils = new AlipayUtils(activity, new NotifyListener() {
                                        @Override
                                        public void success(Object data) {
                                            // On success the order is reported back by its prepay
                                            // id, and then a "paySuccess" MessageEvent is posted
                                            // on the default EventBus for any subscribers.
                                            AlipayUtils.notifyOrder(
                                                    orderBean.getData().getPrepayid());
                                            Toast.makeText(App.getContext(),"支付成功",Toast.LENGTH_SHORT).show();
                                            // 发送支付成功通知
                                            EventBus.getDefault().post(new MessageEvent("paySuccess", ""));
                                        }

                                        @Override
                                        public void error(Object error) {
                                            Toast.makeText(App.getContext(),"支付失败",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    alipayUtils.startPay(orderBean,rechageBean);
                                }
                            } else {
                                Toast.makeText(App.getContext(),base.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(App.getContext(),"支付异常,请稍微重试",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity,"支付失败，请稍后重试",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callbacks for the order request: error() receives the network exception message, and
     * success() fires on any order response.
     */
    public interface PayListener{
        void error(String msg);
        void success();
    }
}
