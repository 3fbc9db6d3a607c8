/*
 * Runs the membership recharge screen: it loads purchasable products into a two-column grid, lets
 * the user pick WeChat (payType 1) or Alipay (payType 2), and turns the picked product into a
 * server order that is handed to a payment web page or payment SDK. The adapter's item click sets
 * currentPosition into rechageList and onClick sets payType; toPay reads both when the confirm
 * button is pressed. Login runs through a phone, QQ or WeChat dialog: the QQ and WeChat routes go
 * umAuthListener → sendLogin → getUserInfo, and the phone route returns a token through
 * onActivityResult with request code 2457. getUserInfo is the one place that redraws the header
 * and writes the user's name, avatar, type and expiry into ResponseUtils. onResume repeats that
 * refresh when ResponseUtils carries an update flag.
 */
package com.bramenix.cutmusic.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.adapter.RechageProductDataAdapter;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.LoginDialogUtil;
import com.zsxf.framework.component.SuccOrderUtils;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class RechargeActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Log tag for every Log call in the class; search logs by this exact string, which is spelled
     * differently from the class name.
     */
    private final static String TAG ="RechangeActivity";
    /**
     * Set to this in onCreate, together with mActivity, so anonymous callbacks can pass the screen
     * to Glide, XPopup and Umeng without writing RechargeActivity.this.
     */
    private Context mcontext;
    private Activity mActivity;
    /* ----------------- userInfo start  --------------------*/
    private ImageView rechage_user_head;
    private TextView  rechage_user_name;
    private TextView  rechage_vip_desc;
    private ImageView recharge_user_vip;
    /* ----------------- userInfo end  --------------------*/

    private ImageView ivBack;
    /* ----------------- vip money detail start  --------------------*/
    private TextView  mVipDesc01Rechage;
    private TextView  mPriceTitlePay;
    /* ----------------- vip money detail end  --------------------*/

    private TextView pay_confirm_btn;

    /**
     * Starts as an empty list that is shared with the adapter; getProductDataList replaces the
     * reference with the server list and gives the same list to the adapter, so adapter positions
     * and currentPosition index the same items.
     */
    private List<RechageBean> rechageList = new ArrayList<RechageBean>();
    private RecyclerView rechageRecView;
    private RechageProductDataAdapter rechageAapter;

    /**
     * Carousel of successful orders; onCreate hides it before handing it to SuccOrderUtils.
     */
    private ViewFlipper flipper;


    /* ------------------- payBtns start  ------------------*/
    private FrameLayout rechage_wxpay_btn;
    private FrameLayout rechage_alipay_btn;

    private ImageView rechage_wxpay_img;
    private ImageView rechage_alipay_img;
    private TextView pay_price;
    /**
     * Shared toast-style dialog for loading, error and success messages during login and payment;
     * built in onCreate before anything can call it.
     */
    private PromptDialog promptDialog;
    /* ------------------- payBtns end  ------------------*/

    private int currentPosition = 0;

    private String userNameString = "开通会员服务";
    private String vipDescString = "专享服务 会员特权";
    /**
     * Takes one %s for the remaining day count, e.g. a days value of "30" fills it as …还剩30天.
     */
    private String vipDaysString = "会员到期时间还剩%s天";
    /**
     * 1 means WeChat and 2 means Alipay, as written by onClick and read by toPay; the default of 1
     * sends a WeChat order if the user never taps a method.
     */
    private int payType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below and in initView.
        setContentView(R.layout.activity_recharge);


        promptDialog = new PromptDialog(this);
        // The prompt animation runs for 1000 ms.
        promptDialog.setViewAnimDuration(1000);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);

        mcontext=this;
        mActivity =this;
        // Registers the app with WeChat so WXPayUtil.startPay in toPay can launch the WeChat
        // client later.
        WXPayUtil.registerApp(this);
        flipper = findViewById(R.id.flipper);
        flipper.setVisibility(View.GONE);
        // Request for the first page of 20 orders of this app, passed with the hidden flipper to
        // SuccOrderUtils.
        ReqOrderBean reqOrderBean = new ReqOrderBean();
        reqOrderBean.setAppId("CutMusic");
        reqOrderBean.setPageIndex("1");
        reqOrderBean.setPageSize("20");
        SuccOrderUtils.getSuccOrderList(reqOrderBean, mcontext, flipper);

        // Runs after the content view and the prompt dialog exist, because initView and its
        // network callbacks touch both.
        initView();

    }

    private void initView() {

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        rechageRecView = findViewById(R.id.rechage_rec_view);

        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager= new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // The adapter is built with the still-empty rechageList; the product request starts next,
        // before the recycler view gets this adapter, and its response reaches the grid through
        // rechageAapter.updateData.
        rechageAapter = new RechageProductDataAdapter(this, rechageList);

        //加载数据
        getProductDataList();

        rechageRecView.setLayoutManager(layoutManager);
        rechageRecView.setAdapter(rechageAapter);

        // The bounds check ignores positions outside the current list. A valid tap records the
        // index for toPay, redraws the price labels and resets the confirm button text.
        // pay_confirm_btn is assigned further down in this method, but taps can only arrive after
        // initView has finished.
        rechageAapter.setOnItemClickListener(position -> {
            try{
                if (position>=0 && position<rechageList.size()) {
                    currentPosition = position;
                    RechageBean rechageBean = rechageList.get(currentPosition);
                    updatePriceDesc(rechageBean);
                    pay_confirm_btn.setText("立即支付");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        rechage_wxpay_btn = findViewById(R.id.rechage_wxpay_btn);
        rechage_alipay_btn= findViewById(R.id.rechage_alipay_btn);

        rechage_wxpay_img = findViewById(R.id.rechage_wxpay_img);
        rechage_alipay_img =findViewById(R.id.rechage_alipay_img);
        pay_confirm_btn = findViewById(R.id.pay_confirm_btn);
        pay_price = findViewById(R.id.pay_price);
        // All three payment views share onClick; the id switch there tells them apart.
        rechage_wxpay_btn.setOnClickListener(this);
        rechage_alipay_btn.setOnClickListener(this);
        pay_confirm_btn.setOnClickListener(this);




        rechage_user_name = findViewById(R.id.rechage_user_name);
        // Name and avatar both open the login dialog when the user is logged out; see onClick.
        rechage_user_name.setOnClickListener(this);
        rechage_vip_desc = findViewById(R.id.rechage_vip_desc);
        mPriceTitlePay =findViewById(R.id.pay_price_title);
        mVipDesc01Rechage= findViewById(R.id.rechage_vip_desc01);


        //设置界面数据
        rechage_user_name.setText(userNameString);
        rechage_vip_desc.setText(vipDescString);
        mVipDesc01Rechage.setText(vipDescString);

        rechage_user_head = findViewById(R.id.rechage_user_head);
        rechage_user_head.setOnClickListener(this);
        recharge_user_vip = findViewById(R.id.recharge_user_vip);

        // Fills the header from what ResponseUtils holds. A logged-in user gets their name and
        // avatar, or the default avatar when the stored avatar is empty, and a VIP also gets the
        // remaining-days text and the vip_s badge. A logged-out user gets the default avatar and
        // the vip_n badge. A logged-in non-VIP keeps the default texts and gets no badge image
        // here.
        if (ResponseUtils.isLogin()) {
            rechage_user_name.setText(ResponseUtils.getUserName());

            //头像
            if (StringUtils.isEmpty(ResponseUtils.getUserAvatar())) {
                Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
            } else {
                Glide.with(this).load(ResponseUtils.getUserAvatar()).fitCenter().into(rechage_user_head);
            }

            //vip逻辑
            if (ResponseUtils.isVipUser()) {
                rechage_vip_desc.setText(String.format(vipDaysString, ResponseUtils.getExpiresDateDays()));
                mVipDesc01Rechage.setText(String.format(vipDaysString, ResponseUtils.getExpiresDateDays()));
                Glide.with(mcontext).load(R.mipmap.vip_s).into(recharge_user_vip);
            }

        } else {
            Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
            Glide.with(mcontext).load(R.mipmap.vip_n).into(recharge_user_vip);
        }

    }



    @Override
    public void onClick(View view) {
        // Dispatches on view id. The back arrow finishes without the retention dialog that
        // onBackPressed shows. The two method buttons redraw the selection icons and store
        // payType. Confirm passes the stored payType to toPay.
        switch (view.getId()) {

            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.rechage_user_head:
            case R.id.rechage_user_name:
                if (!ResponseUtils.isLogin()) {
                    authLogin();
                }
                break;
            case R.id.rechage_wxpay_btn:
                updatePayBtnCss(1);
                //微信支付类型为1
                payType = 1;
                break;
            case R.id.rechage_alipay_btn:
                updatePayBtnCss(2);
                //ALIPAY支付类型为2
                payType = 2;
                break;

            case R.id.pay_confirm_btn:
                //判断支付方式
                toPay(payType);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Users who are not VIP get the retention dialog from showDialog instead of leaving; VIP
        // users leave at once.
        if (!ResponseUtils.isVipUser()) {
            showDialog();
        } else {
            supportFinishAfterTransition();
        }
    }

    /**
     * select_s marks the chosen method and select_s1 the other. Any type other than 1 or 2 falls
     * back to the WeChat-selected look.
     */
    private void updatePayBtnCss(int type) {
        if (type==1) {
            //微信选择css
            Glide.with(this).load(R.mipmap.select_s).into(rechage_wxpay_img);
            Glide.with(this).load(R.mipmap.select_s1).into(rechage_alipay_img);
        } else if (type==2) {
            //支付宝选择css
            Glide.with(this).load(R.mipmap.select_s).into(rechage_alipay_img);
            Glide.with(this).load(R.mipmap.select_s1).into(rechage_wxpay_img);
        }  else {
            Glide.with(this).load(R.mipmap.select_s).into(rechage_wxpay_img);
            Glide.with(this).load(R.mipmap.select_s1).into(rechage_alipay_img);

        }

    }


    /**
     * Asks the server for products with use type "0" for this app. A network error is only logged,
     * and a failed or empty reply leaves rechageList empty, in which case toPay shows its
     * no-product error.
     */
    public void getProductDataList() {
        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            reqRechageBean.setUseType("0");
            reqRechageBean.setAppId("CutMusic");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "h返回:" + response);
                    // The raw body goes through ResponseBaseUtils.getRealResponse first; both
                    // isSuccess and Gson read that returned string, not the raw response.
                    String respDecode = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(respDecode)) {

                        RespRechageBean respRechageBean = new Gson().fromJson(respDecode, RespRechageBean.class);
                        if (respRechageBean.getData() != null && respRechageBean.getData().size()>0) {
                            // Only a non-empty list replaces the old one. The first product's
                            // prices are then shown, matching currentPosition's default of 0.
                            rechageList = respRechageBean.getData();

                            RechageBean rechageBean = rechageList.get(0);
                            updatePriceDesc(rechageBean);

                            rechageAapter.updateData(respRechageBean.getData());
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }


    /**
     * Writes the sale price and the product name to the two labels, each prefixed with ¥.
     */
    private void updatePriceDesc(RechageBean rechageBean) {
        pay_price.setText( "¥" + rechageBean.getSalePrice());
        mPriceTitlePay.setText( "¥" + rechageBean.getName());
        // BigDecimal is used so the price minus sale price difference is exact before rounding
        // half-up to 2 places; for example, 30 and 19.9 give 10.10.
        BigDecimal decimal = new BigDecimal(rechageBean.getPrice());
        BigDecimal decimal2 = new BigDecimal(rechageBean.getSalePrice());
        double priceSub = decimal.subtract(decimal2).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //支付逻辑
    private void toPay(int payType) {
        // Builds and sends an order for the product at currentPosition with the chosen payType. A
        // logged-out user is sent to authLogin instead, and any exception thrown while building or
        // sending shows the generic failure message.
        try {
            if (ResponseUtils.isLogin()) {
                // An empty list shows the error and then falls through. The bounds check below is
                // false for size 0, so no order is sent.
                if (rechageList==null || rechageList.size()==0) {
                    promptDialog.showError("获取不到支付产品");
                }
                if (currentPosition >= 0 && currentPosition<rechageList.size()) {
                    RechageBean rechageBean = rechageList.get(currentPosition);
                    ReqOrderBean reqOrderBean = new ReqOrderBean();
                    reqOrderBean.setPayType(payType);
                    reqOrderBean.setProductId(rechageBean.getProductId());
                    reqOrderBean.setAppId("CutMusic");
                    reqOrderBean.setToken(ResponseUtils.getUserToken());
                    // The channel comes from the app_channel_no preference with "huawei" as its
                    // default here; loginFromAccount reads the same key with a different default.
                    reqOrderBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));

                    // A network error is only logged, so the user sees no message for it.
                    RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            String respDecode = ResponseBaseUtils.getRealResponse(response);
                            Log.d(TAG, "getPrepayId success=====" + respDecode);
                            if (EmptyUtils.isNotEmpty(respDecode)) {
                                RespCommon respCommon = new Gson().fromJson(respDecode, RespCommon.class);
                                // The body is parsed once as RespCommon to check that the code is
                                // "0", then again as RespOrderBean to read the order fields.
                                if (respCommon != null && "0".equals(respCommon.getCode())) {
                                    RespOrderBean orderBean = new Gson().fromJson(respDecode, RespOrderBean.class);
                                    //微信支付
                                    if (payType == 1) {
                                        // A non-blank mwebUrl means web payment in
                                        // PayWebBaseActivity under request code 2184. Otherwise
                                        // the WeChat SDK is started with the order. In both cases
                                        // getUserInfo runs as soon as payment is launched, not
                                        // when it finishes. onActivityResult in this class acts on
                                        // code 2457 only, so a 2184 result reaches UMShareAPI
                                        // alone.
                                        if (!StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl())) {
                                            Intent intent = new Intent(mActivity, PayWebBaseActivity.class);
                                            intent.putExtra("appId", "CutMusic");
                                            intent.putExtra("title", "正在支付...");
                                            intent.putExtra("url", orderBean.getData().getMwebUrl());
                                            intent.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                                            intent.putExtra("domain", orderBean.getData().getPayDomain());
                                            // The requestCode and resultKey extras tell the web
                                            // payment screen what to put in its result when it
                                            // closes.
                                            intent.putExtra("requestCode", 2184);//关闭的时候带上返回值
                                            intent.putExtra("resultKey", "resultKey");//关闭的时候带上返回值
                                            startActivityForResult(intent, 2184);
                                        } else {
                                            //调起支付
                                            WXPayUtil.startPay(orderBean, rechageBean);
                                        }
                                        //微信支付之后刷新会员状态
                                        getUserInfo();
                                    } else if (payType == 2) {
                                        // zfb支付
                                        AlipayUtils alipayUtils = new AlipayUtils(RechargeActivity.this, new NotifyListener() {
                                            // On Alipay success, the server is notified with the
                                            // order's prepayid, the stored login is updated so the
                                            // VIP state can change, a success popup opens and the
                                            // profile is fetched again.
                                            @Override
                                            public void success(Object o) {
                                                //支付成功
                                                AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());
                                                //更新登录修改vip状态
                                                ResponseUtils.updateLogin();
                                                new XPopup.Builder(mcontext).asConfirm("提示", "支付成功", "", "确定", () -> {

                                                        }, () -> {

                                                        }
                                                        , false).show();

                                                getUserInfo();
                                            }

                                            @Override
                                            public void error(Object o) {
                                                // A failed Alipay payment only opens a popup; no
                                                // state changes.
                                                new XPopup.Builder(mcontext).asConfirm("提示", "支付失败", "", "确定", () -> {

                                                        }, () -> {

                                                        }
                                                        , false).show();
                                            }
                                        });
                                        // Starts Alipay with the order and product; the result
                                        // arrives through the listener above.
                                        alipayUtils.startPay(orderBean, rechageBean);
                                    }
                                } else {
                                    // Any code other than "0" shows the server's msg in a popup
                                    // whose two listeners are empty, so tapping only closes it.
                                    new XPopup.Builder(mcontext).asConfirm("提示", "" + respCommon.getMsg(), "", "确定", () -> {

                                            }, () -> {

                                            }
                                            , false).show();
                                }
                            } else {
                                // An empty decoded body shows the generic try-again popup.
                                new XPopup.Builder(mcontext).asConfirm("提示", "支付异常,请稍微重试", "", "确定", () -> {

                                        }, () -> {

                                        }
                                        , false).show();
                            }

                        }
                    });
                }
            } else {
                authLogin();
            }

        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("支付失败，请稍后重试");
        }
    }

    /**
     * Always offers phone login, and offers QQ or WeChat only when InitPayConfig reports that
     * platform as initialised. WeChat and QQ first check that the client is installed, then turn
     * on authorisation for the user-info fetch and call getPlatformInfo, whose result goes to
     * umAuthListener. Account login opens LoginBaseActivity for result code 2457, which
     * onActivityResult reads back as a token.
     */
    public void authLogin() {

        List<String> loginType =new ArrayList<String>();
        loginType.add("phone");
        if (InitPayConfig.QQ_INIT_FLAG) {
            loginType.add("qq");
        }
        if (InitPayConfig.WX_INIT_FLAG) {
            loginType.add("weixin");
        }

        LoginDialogUtil.showLoginDialog(this, loginType.toArray(new String[loginType.size()]), new LoginDialogUtil.LoginListener() {
            @Override
            public void loginFromWX() {
                if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(mActivity).setShareConfig(config);
                    UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    promptDialog.showError("请先安装微信!");
                }
            }

            @Override
            public void loginFromQQ() {
                if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.QQ)) {
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(mActivity).setShareConfig(config);
                    UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    promptDialog.showError("请先安装QQ!");
                }
            }

            @Override
            public void loginFromAccount() {
                Intent intent = new Intent(RechargeActivity.this, LoginBaseActivity.class);
                intent.putExtra("myAppId", "CutMusic");
                intent.putExtra("requestCode", 2457);//关闭的时候带上返回值
                intent.putExtra("resultKey", "resultKey");//关闭的时候带上返回值
                // The same app_channel_no preference as toPay, here defaulting to "Umeng"; the app
                // version is a fixed string, not read from the package.
                intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "Umeng"));
                intent.putExtra("appVersion", "1.2.2");
                intent.putExtra("platform", "android");
                startActivityForResult(intent, 2457);

            }
        });
    }


    //第三方登录  UmengAuth
    UMAuthListener umAuthListener = new UMAuthListener() {
        // Built as a field initialiser, so it exists before any login dialog callback can pass it
        // to getPlatformInfo. onStart shows the loading prompt that the other three callbacks
        // dismiss.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            promptDialog.showLoading("正在登录中...");
            Log.d(TAG, "onStart" + share_media);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            promptDialog.dismiss();
            // Logs only the key names of the returned map, not its values.
            Log.d(TAG, "onComplete map" + (map != null ? map.keySet() : null));
            Log.d(TAG, "onComplete" + share_media);
            // QQ 登录类型为 3，其余（微信）为 2
            String loginType="2";
            if ("QQ".equals(share_media.toString())) {
                loginType="3";
            }
            // ResponseUtils turns the platform's user map into a login request, and sendLogin
            // exchanges it for this app's token.
            ReqLoginBean reqLoginBean = ResponseUtils.getUserInfo(map, loginType);
            sendLogin(reqLoginBean);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Error and cancel only dismiss the loading prompt; the user stays logged out and can
            // try again.
            promptDialog.dismiss();
            Log.d(TAG, "onError" + share_media);

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            promptDialog.dismiss();
            Log.d(TAG, "onCancel" + share_media);

        }
    };

    //onActivityResult 回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs every result forwarded so it can finish the QQ and WeChat authorisation
        // started in authLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Code 2457 comes from LoginBaseActivity, whose resultKey extra holds the new token. An
        // empty token is ignored; a non-empty one is stored before getUserInfo reads it.
        if (requestCode == 2457 && data != null) {
            try{
                String tmp = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(tmp)) {
                    ResponseUtils.setUserToken(tmp);
                    //刷新
                    getUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //第三方授权之后向服务端登录
    private void sendLogin(ReqLoginBean reqLoginBean) {
        // Adds the app id to the request built by umAuthListener and posts it. A network error
        // shows a login-failed message; a reply that fails isSuccess shows nothing, and the
        // loading prompt has already been dismissed.
        try {
            reqLoginBean.setAppId("CutMusic");
            RequestLogin.login(reqLoginBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    android.util.Log.e(TAG, "sendLogin onError = " + e.getMessage());
                    promptDialog.showError("登录失败");
                }

                @Override
                public void onResponse(String response, int i) {
                    android.util.Log.e(TAG, "sendLogin onResponse = " + response);
                    String respDecode = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(respDecode)) {
                        promptDialog.showSuccess("登录成功");
                        RespLoginBean respLoginBean = new Gson().fromJson(respDecode, RespLoginBean.class);
                        // The token is stored first because getUserInfo sends it. The update flag
                        // set next makes the following onResume fetch the profile again and then
                        // clear the flag.
                        ResponseUtils.setUserToken(respLoginBean.getData());

                        ResponseUtils.setUserDataUpdate("1");

                        getUserInfo();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // Does nothing while logged out. A network error logs the user out, and a reply that fails
        // isSuccess changes nothing.
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("CutMusic");
                reqUser.setToken(ResponseUtils.getUserToken());

                // This local shadows the mcontext field and holds the same activity.
                Context mcontext = this;
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        android.util.Log.d(TAG,"getUserInfo resp:"+response);
                        String responseDecode = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(responseDecode)) {
                            RespUserInfoBean respUserInfoBean = new Gson().fromJson(responseDecode, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();

                            rechage_user_name.setText(userInfo.getUserName());

                            // Stored values feed the next initView and the VIP checks in
                            // onBackPressed and ResponseUtils.
                            ResponseUtils.setUserName(userInfo.getUserName());
                            ResponseUtils.setUserAvatar(userInfo.getAvatar());
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());

                            if (StringUtils.isEmpty(userInfo.getAvatar())) {
                                Glide.with(mcontext).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
                            } else {
                                Glide.with(mcontext).load(userInfo.getAvatar()).fitCenter().into(rechage_user_head);
                            }


                            // User type "1" marks a VIP. The day count is read after
                            // setExpiresDate has stored the new end date. At or above 365*10 =
                            // 3650 days the permanent-member text is shown, so 4000 shows it and
                            // 30 fills vipDaysString.
                            if ("1".equals(userInfo.getUserType())) {
                                String vipDays = ResponseUtils.getExpiresDateDays();

                                android.util.Log.e(TAG,"会员时长"+vipDays);
                                //超过10年
                                if (Integer.parseInt(vipDays)>=365*10) {
                                    rechage_vip_desc.setText("尊敬的永久会员");
                                    mVipDesc01Rechage.setText("尊敬的永久会员");
                                } else {
                                    rechage_vip_desc.setText(String.format(vipDaysString, vipDays));
                                    mVipDesc01Rechage.setText(String.format(vipDaysString, vipDays));
                                }

                                Glide.with(mcontext).load(R.mipmap.vip_s).into(recharge_user_vip);
                            } else {
                                // Non-VIP users get the default descriptions and the vip_n badge
                                // back.
                                rechage_vip_desc.setText(vipDescString);
                                mVipDesc01Rechage.setText(vipDescString);

                                Glide.with(mcontext).load(R.mipmap.vip_n).into(recharge_user_vip);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the retention dialog from dialog_norechange, centred, animated and sized to its
     * content. The refuse button leaves the screen, while the cancel and close buttons only
     * dismiss the dialog so the user stays on the recharge page.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mcontext);
        dialog.setContentView(View.inflate(mcontext, R.layout.dialog_norechange, null));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        View cancle = dialog.findViewById(R.id.refuse);
        cancle.setOnClickListener(v -> {
            supportFinishAfterTransition();
            dialog.dismiss();
        });
        View notChanged = dialog.findViewById(R.id.cancel);
        notChanged.setOnClickListener(v -> dialog.dismiss());
        View btClose = dialog.findViewById(R.id.close);
        btClose.setOnClickListener(v -> dialog.dismiss());
    }

    /* --------------------------- updateData --------------------------- */

    @Override
    public void onResume() {
        // Refreshes only when ResponseUtils carries the update flag set by sendLogin or elsewhere.
        // A logged-in user gets a fresh profile fetch; otherwise the header is reset to the
        // logged-out look. The flag is then cleared so later resumes skip the refresh.
        Log.d(TAG, "onResume ---");

        if (ResponseUtils.isUserDataUpdate()) {
            if (ResponseUtils.isLogin()) {
                getUserInfo();
            } else {
                rechage_user_name.setText("请登录账号");
                Glide.with(this).load(R.mipmap.default_avatar).fitCenter().into(rechage_user_head);
                //vip逻辑
                Glide.with(mcontext).load(R.mipmap.vip_n).into(recharge_user_vip);
            }
            //最后再清空一下，防止多次刷新
            ResponseUtils.clearUserDataUpdate();
        }
        super.onResume();
    }
}
