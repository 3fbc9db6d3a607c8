/*
 * Shows the membership products fetched from the server in a horizontal list and turns the chosen
 * one into a payment order. initPro loads the products into rechageList and into the adapter, and
 * marks the first one as selectPro. The two pay-type radio buttons refill the adapter from
 * rechageList and reset selectPro. payPro requires a login and a ticked agreement box, requests an
 * order for selectPro with the adapter's pay type, and hands the result to Alipay, a web payment
 * page or WeChat pay. The agreement links open WebViewActivity with a config key.
 */
package com.bramenix.cutmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.adapter.VipProductAdapter;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.util.LoginUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;

public class VipActivity extends AppCompatActivity {

    /**
     * Full product list from the last successful product response; every pay-type switch refills
     * the adapter's data from it, so it must keep every product.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    private VipProductAdapter productAdapter;
    /**
     * Product the next order is placed for; null until initPro's response or a pay-type switch
     * sets it.
     */
    private RechageBean selectPro;

    RecyclerView recyclerView;

    /**
     * Records the product to pay for and shows only one agreement link: signType 0 shows huiyuan
     * and hides zidong, and any other value does the opposite.
     */
    public void setSelectPro(RechageBean pro){
        selectPro = pro;

        if (pro.getSignType() == 0){
            findViewById(R.id.zidong).setVisibility(View.GONE);
            findViewById(R.id.huiyuan).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.zidong).setVisibility(View.VISIBLE);
            findViewById(R.id.huiyuan).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        recyclerView = findViewById(R.id.pro_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets a separate list, empty at this point, so clearing its data in the
        // pay-type listeners leaves rechageList intact for refiltering.
        productAdapter = new VipProductAdapter(new ArrayList<>(rechageList), this);
        recyclerView.setAdapter(productAdapter);

        // The request is asynchronous, so products appear and selectPro is set only when the
        // response arrives.
        initPro();
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        findViewById(R.id.back).setOnClickListener(v -> VipActivity.this.onBackPressed());
        // Any exception thrown while building the order is printed and swallowed, so the tap has
        // no effect instead of ending the activity.
        findViewById(R.id.confirm_pay_btn).setOnClickListener(v -> {
            try{
                payPro();
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        initPayTypeEvent();
        initLink();
    }

    private void initLink(){
        findViewById(R.id.yinsi).setOnClickListener(view -> {
            toWebActivity("app.privacy.url", "隐私政策");
        });

        findViewById(R.id.xieyi).setOnClickListener(view -> {
            toWebActivity("app.protocol.url","用户协议");
        });

        findViewById(R.id.zidong).setOnClickListener(view -> {
            toWebActivity("app.renewal.agreement","自动续订协议");
        });

        findViewById(R.id.huiyuan).setOnClickListener(view -> {
            toWebActivity("app.vip.service.protocol","会员服务协议");
        });
    }

    /**
     * The target page gets only a config key and a title and no url extra, so WebViewActivity
     * looks the address up by that key.
     */
    private void toWebActivity(String configKey,String title) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("configKey", configKey);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Keeps the two radio buttons mutually exclusive by unchecking the other one when either is
     * checked, and sets the adapter's pay type that payPro later reads.
     */
    public void initPayTypeEvent(){
        RadioButton paybtn_wechat = findViewById(R.id.paybtn_wechat);
        RadioButton paybtn_ali = findViewById(R.id.paybtn_alipay);

        paybtn_wechat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                paybtn_ali.setChecked(false);
                // Pay type 1 selects the WeChat branch in payPro.
                productAdapter.setPayType(1);
                productAdapter.getData().clear();
                // WeChat lists only products whose signType is not 1. For example, signTypes [0,
                // 1, 0] leave two items here, while the Alipay listener below shows all three.
                productAdapter.getData().addAll(rechageList.stream().filter(x -> x.getSignType() != 1).collect(Collectors.toList()));
                // The first remaining product becomes the selection and its remark fills the tip
                // text, matching the list scrolled back to position 0.
                selectPro = productAdapter.getData().get(0);
                recyclerView.scrollToPosition(0);

                TextView txt = findViewById(R.id.pro_tip_txt);
                txt.setText(selectPro != null ? selectPro.getRemark() : "");

                productAdapter.notifyDataSetChanged();
            }
        });

        paybtn_ali.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                paybtn_wechat.setChecked(false);
                // Pay type 2 selects the Alipay branch in payPro.
                productAdapter.setPayType(2);
                productAdapter.getData().clear();
                productAdapter.getData().addAll(rechageList);
                selectPro = productAdapter.getData().get(0);
                recyclerView.scrollToPosition(0);

                TextView txt = findViewById(R.id.pro_tip_txt);
                txt.setText(selectPro != null ? selectPro.getRemark() : "");
                productAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录（2457）返回的 token 存下，再刷新用户信息
        if (requestCode == 2457 && data != null && !StringUtils.isEmpty(data.getStringExtra("resultKey"))) {
            ResponseUtils.setUserToken(data.getStringExtra("resultKey"));
            LoginUtils.getUserInfo();
        }
    }

    public void payPro(){
        // Stops here when the login check returns false, so no order is requested without a user
        // token.
        if(!ResponseUtils.ifNoLoginToLogin(this)){
            return;
        }

        RadioButton read_tip = findViewById(R.id.read_tip);
        // The agreement box must be ticked; otherwise a confirm dialog asks for it and nothing is
        // ordered.
        if(!read_tip.isChecked()) {
            new XPopup.Builder(VipActivity.this)
                    .asConfirm("提示", "请查看协议后勾选", () -> {
                    }).show();
            return;
        }

        // The order carries the adapter's current pay type, the selected product id, the stored
        // token, and the channel saved under app_channel_no, which defaults to huawei.
        ReqOrderBean reqOrderBean = new ReqOrderBean();
        reqOrderBean.setPayType(productAdapter.getPayType());
        reqOrderBean.setProductId(selectPro.getProductId());
        reqOrderBean.setAppId("CutMusic");
        reqOrderBean.setToken(ResponseUtils.getUserToken());
        reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));

        try{
            // The loading popup stays up until the order request ends; both callbacks dismiss it
            // before doing anything else.
            BasePopupView popup = new XPopup.Builder(this).asLoading().show();

            RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    popup.dismiss();
                }

                @Override
                public void onResponse(String respStr, int i) {
                    popup.dismiss();
                    // The raw body is unwrapped with getRealResponse before the success check and
                    // JSON parsing; a failed response ends here without any message.
                    respStr = ResponseBaseUtils.getRealResponse(respStr);
                    if(!ResponseUtils.isSuccess(respStr))
                        return;

                    Log.d("cyj","RequestGetOrderInfo success : " + respStr);

                    RespOrderBean orderBean = new Gson().fromJson(respStr, RespOrderBean.class);

                    Log.d("cyj", "payType: " + productAdapter.getPayType());
                    // The branch follows the pay type held by the adapter when the response
                    // arrives, read again at that moment.
                    if(productAdapter.getPayType() == 2){
                        AlipayUtils alipayUtils = new AlipayUtils(VipActivity.this, new NotifyListener() {
                            @Override
                            public void success(Object respStr) {
                                // On Alipay success the server is told about the order by its
                                // prepay id, and the login state is refreshed both before and
                                // after the success dialog.
                                AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());
                                ResponseUtils.updateLogin();

                                new XPopup.Builder(VipActivity.this)
                                        .asConfirm("提示", "支付成功", "", "确定", () -> {
                                        }, () -> {}, true).show();
                                ResponseUtils.updateLogin();
                            }

                            @Override
                            public void error(Object errorMsg) {
                                new XPopup.Builder(VipActivity.this)
                                        .asConfirm("提示", "支付失败", "", "确定", () -> {
                                        }, () -> {}, true).show();
                            }
                        });
                        // Alipay receives both the order and the selected product.
                        alipayUtils.startPay(orderBean, selectPro);

                    }else if(productAdapter.getPayType() == 1){
                        // For WeChat, a non-blank mwebUrl means H5 payment in PayWebBaseActivity,
                        // started for result with request code 2184; otherwise WXPayUtil pays from
                        // the order data.
                        if (!StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl())){
                            // 有H5支付链接时通过网页支付
                            Intent payIntent = new Intent(VipActivity.this, PayWebBaseActivity.class);
                            payIntent.putExtra("appId", "CutMusic");
                            payIntent.putExtra("title", "正在支付...");
                            payIntent.putExtra("url", orderBean.getData().getMwebUrl());
                            payIntent.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                            payIntent.putExtra("domain", orderBean.getData().getPayDomain());
                            payIntent.putExtra("requestCode", 2184);
                            payIntent.putExtra("resultKey", "resultKey");
                            startActivityForResult(payIntent, 2184);
                        }else{
                            WXPayUtil.startPay(orderBean, selectPro);
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initPro(){
        // The product query uses a fixed app id, app code, platform, product code and use type.
        ReqRechageBean reqRechageBean = new ReqRechageBean();
        reqRechageBean.setAppId("CutMusic");
        reqRechageBean.setAppCode("1.2.2");
        reqRechageBean.setPlatform("android");
        reqRechageBean.setProductCode("comment");
        reqRechageBean.setUseType("0");

        try{
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                // A failed request is ignored, leaving the list empty and selectPro null.
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String respStr, int i) {
                    respStr = ResponseBaseUtils.getRealResponse(respStr);
                    if(ResponseUtils.isSuccess(respStr)){
                        Log.d("cyj", "success: " + respStr);

                        RespRechageBean rBean = new Gson().fromJson(respStr, RespRechageBean.class);
                        // A missing or empty data list leaves the current list and selection
                        // unchanged.
                        if(rBean.getData() != null && rBean.getData().size() > 0){
                            rechageList.clear();
                            rechageList.addAll(rBean.getData());

                            // Unlike the pay-type listeners, this appends without clearing and
                            // without filtering by signType, so the list starts as the full set.
                            productAdapter.getData().addAll(rechageList);
                            productAdapter.notifyDataSetChanged();

                            TextView txt = findViewById(R.id.pro_tip_txt);
                            txt.setText(rBean.getData().get(0).getRemark());
                            // The first product becomes the selection through setSelectPro, which
                            // also sets which agreement link is visible.
                            setSelectPro(rBean.getData().get(0));
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
