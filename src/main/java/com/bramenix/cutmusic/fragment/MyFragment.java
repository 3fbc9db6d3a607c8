/*
 * Builds the account page: it inflates the layout, wires the click handlers, and shows either a
 * logged-out placeholder or the profile fetched from the server. Login runs in two ways. One is an
 * external login activity started for a result. The other is a third-party auth callback whose
 * profile goes through sendLogin. Either way a token is stored through ResponseUtils, and
 * getUserInfo then loads the profile and membership state into the views. The contact views start
 * with fixed text that remote config lookups overwrite. The profile is refreshed on every resume
 * and whenever the page becomes visible.
 */
package com.bramenix.cutmusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.AboutUsActivity;
import com.bramenix.cutmusic.activity.FeedBackActivity;
import com.bramenix.cutmusic.activity.RechargeActivity;
import com.bramenix.cutmusic.activity.SetupActivity;
import com.bramenix.cutmusic.activity.WebViewActivity;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.config.InitAdConfig;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * A single onClick handles every clickable row and header item by switching on the view id, so
 * each view wired in initView needs a matching case.
 */
public class MyFragment extends PagedFragment  implements View.OnClickListener   {
    private String TAG = "MyFrament";
    private LinearLayout myLinePolicy;
    private LinearLayout myLineAgreement;
    private LinearLayout myLineFeedback;
    /**
     * Shown under the name when the user is logged out and also for any user whose type is not
     * "1".
     */
    private String vipDescString = "语言的尽头是音乐出现的地方";
    /**
     * A format template whose single %s takes the remaining-days string from ResponseUtils; for
     * example, "30" yields the sentence with 30 in place.
     */
    private String vipDaysString = "会员时间还剩%s天";
    private LinearLayout my_line_setup;
    private TextView about_contact_qq,about_contact_email;
    private LinearLayout my_line_vipcenter;
    /**
     * Built in initView; the sendLogin callbacks show their success and error prompts on it.
     */
    private PromptDialog promptDialog;
    private ImageView my_user_head,my_user_vip;
    private TextView my_user_name,my_user_desc;
    private boolean pageVisible = false;
    private boolean hasPlayFlag = false;
    private LinearLayout my_line_aboutus;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar),getContext());
        // initView fills the view fields. onResume and setUserVisibleHint test my_user_name for
        // null to learn whether this step has run yet.
        initView(view);
        return view;
    }

    private void initView(View view) {
        promptDialog = new PromptDialog(getActivity());
        //设置对话框动画时长
        promptDialog.setViewAnimDuration( 800);

        myLinePolicy = view.findViewById(R.id.my_line_policy);
        myLineAgreement = view.findViewById(R.id.my_line_agreement);
        myLineFeedback = view.findViewById(R.id.my_line_feedback);
        myLinePolicy.setOnClickListener(this);
        myLineAgreement.setOnClickListener(this);
        myLineFeedback.setOnClickListener(this);
        my_line_setup = view.findViewById(R.id.my_line_setup);
        my_line_setup.setOnClickListener(this);

        my_line_vipcenter = view.findViewById(R.id.my_line_vipcenter);
        my_line_vipcenter.setOnClickListener(this);
        my_user_head = view.findViewById(R.id.my_user_head);
        my_user_name = view.findViewById(R.id.my_user_name);
        my_user_vip = view.findViewById(R.id.my_user_vip);
        my_user_desc = view.findViewById(R.id.my_user_desc);
        my_user_head.setOnClickListener(this);
        my_user_name.setOnClickListener(this);
        my_user_vip.setOnClickListener(this);
        my_user_desc.setOnClickListener(this);

        my_line_aboutus = view.findViewById(R.id.my_line_aboutus);
        my_line_aboutus.setOnClickListener(this);
        about_contact_email = view.findViewById(R.id.about_contact_email);
        about_contact_qq = view.findViewById(R.id.about_contact_qq);

        // initData writes into the two contact views, so it must come after they are found above.
        initData();
        // The badge image is still set while the view is hidden, so it is ready when getUserInfo
        // makes the badge visible.
        if(ResponseUtils.isLogin()){
            getUserInfo();
        }else{
            my_user_name.setText("请登录账号");
            Glide.with(getContext()).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
            Glide.with(getContext()).load(R.mipmap.vip_n).into(my_user_vip);
            my_user_vip.setVisibility(View.GONE);
            my_user_desc.setText(vipDescString);
        }



    }

    @Override
    public void onClick(View view) {
        // The policy and agreement rows both open WebViewActivity. Each passes a config key rather
        // than a URL, plus a page title.
        switch (view.getId()) {
            case R.id.my_line_policy:
                Intent policyIntent = new Intent(getActivity() , WebViewActivity.class);
                policyIntent.putExtra("configKey","app.privacy.url");
                policyIntent.putExtra("title","隐私政策");
                startActivity(policyIntent);
                break;
            case R.id.my_line_feedback:
                Intent feedIntent = new Intent(getActivity() , FeedBackActivity.class);
                startActivity(feedIntent);
                break;
            case R.id.my_line_aboutus:
                Intent aboutIntent = new Intent(getActivity() , AboutUsActivity.class);
                startActivity(aboutIntent);
                break;

            case R.id.my_line_agreement:
                Intent agreementIntent = new Intent(getActivity() , WebViewActivity.class);
                agreementIntent.putExtra("configKey","app.protocol.url");
                agreementIntent.putExtra("title","用户协议");
                startActivity(agreementIntent);
                break;
            case R.id.my_line_setup:
                Intent setupIntent = new Intent(getActivity() , SetupActivity.class);
                startActivity(setupIntent);
                break;
            // The membership centre needs a session. A logged-out user is sent to login, and the
            // return skips opening RechargeActivity.
            case R.id.my_line_vipcenter:
                if(!ResponseUtils.isLogin()){
                    authLogin();
                    return;
                }
                Intent rechargeIntent = new Intent(getActivity() , RechargeActivity.class);
                startActivity(rechargeIntent);
                break;
            // The header items only start login when logged out. A click while logged in does
            // nothing.
            case R.id.my_user_head:
                if(!ResponseUtils.isLogin()){
                    authLogin();
                }

                break;
            case R.id.my_user_desc:
                if(!ResponseUtils.isLogin()){
                    authLogin();
                }
                break;
            case R.id.my_user_name:
                if(!ResponseUtils.isLogin()){
                    authLogin();
                }
                break;
        }
    }

    private void initData() {
        // These values stay visible until a config reply replaces them. They also stay if a
        // request fails or returns no entries.
        about_contact_email.setText("support@mail.example");
        about_contact_qq.setText("QQ10000000");

        getContactInfo("app.contact.url",about_contact_email);
        getContactInfo("app.contact.qq.url",about_contact_qq);

    }

    /**
     * Looks up one remote config key and writes the first returned value into contentView. The
     * reply arrives later through the callback, which keeps the captured view reference. Errors in
     * the request and exceptions thrown while building it are both ignored, so the view keeps its
     * current text.
     */
    private void getContactInfo(String keyword,TextView contentView){
        if(contentView == null){
            return;
        }
        try {
            ReqConfig config = new ReqConfig();
            config.setAppId("CutMusic");
            // The channel comes from the SPUtils key app_channel_no with a fixed fallback;
            // authLogin reads the same key with a different fallback.
            config.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));
            config.setAppCode("1.2.2");
            config.setKeyword(keyword);
            RequestConfig.getData(config, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped before both the success check and the JSON parse,
                    // so both see the same payload.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        Gson gson = new Gson();
                        ConfigBean configBean = gson.fromJson(realResponse, ConfigBean.class);
                        // Only the first entry is used. A null bean, null data or empty list
                        // leaves the text unchanged.
                        if (configBean != null && configBean.getData()!=null && configBean.getData().size()>0) {
                            contentView.setText(configBean.getData().get(0).getConfigValue());
                        }
                    }
                }
            });
        }catch (Exception e){

        }

    }


    /**
     * Starts the login screen for a result with request code 2457, and also passes that code as an
     * extra. The "resultKey" extra names the field under which the returned Intent carries the
     * token, and onActivityResult reads that same name back.
     */
    public void authLogin(){
        Intent loginIntent = new Intent(getActivity() , LoginBaseActivity.class);
        loginIntent.putExtra("myAppId","CutMusic");
        loginIntent.putExtra("requestCode",2457);
        loginIntent.putExtra("resultKey","resultKey");
        loginIntent.putExtra("channelNo",SPUtils.getInstance().getString("app_channel_no","Umeng"));
        loginIntent.putExtra("appVersion","1.2.2");
        loginIntent.putExtra("platform","android");
        startActivityForResult(loginIntent,2457);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for 2457 are handled. A null Intent or an empty token leaves the stored
        // login state and the views as they were.
        if(requestCode == 2457){
            try{
                if(data != null){
                    String token = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(token)){
                        // The token is stored first because getUserInfo reads it back through
                        // ResponseUtils and returns early when isLogin is false.
                        ResponseUtils.setUserToken(token);
                        getUserInfo();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Turns a completed third-party authorisation into a login request. The platform name picks a
     * type code, ResponseUtils builds a ReqLoginBean from the returned map, and sendLogin posts
     * it. Start, error and cancel are only logged.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d(TAG,"onStart"+share_media);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.d(TAG,"onComplete map");
            Log.d(TAG,"onComplete"+share_media);
            // The code defaults to "2". For example, QQ yields "3", while WEIXIN or any other
            // platform keeps "2".
            String platformType = "2";
            if("QQ".equals(share_media.toString())){
                platformType = "3";
            }
            if("WEIXIN".equals(share_media.toString())){
                platformType = "2";
            }
            ReqLoginBean loginBean = ResponseUtils.getUserInfo(map,platformType);
            sendLogin(loginBean);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.d(TAG,"onError"+share_media);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.d(TAG,"onCancel"+share_media);

        }
    };

    /**
     * Posts the login request with the app id set. On success it shows the prompt, stores the
     * returned token and displays the nickname and avatar from the request bean until getUserInfo
     * refreshes them. A transport error or a non-success reply shows the failure prompt, and
     * nothing is stored.
     */
    private void sendLogin(ReqLoginBean params){

        try {
            params.setAppId("CutMusic");
            RequestLogin.login(params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG,"sendLogin onError = "+e.getMessage());
                    promptDialog.showError("登录失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e(TAG,"sendLogin onResponse");
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        // The prompt and the token store run before the isAdded check, so both
                        // happen even when the view update below is skipped.
                        promptDialog.showSuccess("登录成功");
                        Gson gson = new Gson();
                        RespLoginBean respBaseBean = gson.fromJson(realResponse, RespLoginBean.class);
                        // The nickname and avatar from the third-party profile are shown at once,
                        // then getUserInfo replaces them with the server's copy. Once the fragment
                        // has left its activity, only the token is kept.
                        ResponseUtils.setUserToken(respBaseBean.getData());
                        if (!isAdded()) {
                            return;
                        }
                        my_user_name.setText(params.getNickName());
                        // An empty avatar URL falls back to the bundled default image; the same
                        // rule is applied in getUserInfo.
                        if(StringUtils.isEmpty(params.getAvatar())){
                            Glide.with(getContext()).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
                        }else{
                            Glide.with(getContext()).load(params.getAvatar()).fitCenter().into(my_user_head);
                        }
                        getUserInfo();
                    } else {
                        promptDialog.showError("登录失败");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }




    //获取用户详情，根据用户类型显示会员信息
    private void getUserInfo() {
        // Does nothing unless a session exists. It sends the stored token, and a success reply
        // updates the name, avatar, badge and description and stores the profile fields through
        // ResponseUtils. A transport error ends the session through ResponseUtils.loginOut but
        // leaves the views as they are until the next refresh shows the placeholder.
        try {

            if(ResponseUtils.isLogin()){
                ReqUser params = new ReqUser();
                params.setAppId("CutMusic");
                params.setToken(ResponseUtils.getUserToken());
                // The reply writes straight into the views; one that comes after the fragment has
                // left its activity is dropped.
                RequestGetUserInfo.getUserInfo(params, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request clears the stored login, so the next onResume or
                        // visibility change takes the logged-out branch.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,"getUserInfo resp:"+response);
                        if (!isAdded()) {
                            return;
                        }
                        String realResponse = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(realResponse)) {
                            Gson gson = new Gson();
                            RespUserInfoBean respBaseBean = gson.fromJson(realResponse, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respBaseBean.getData();
                            my_user_name.setText(userInfo.getUserName());
                            // The badge is only made visible when the pay flag is on. Otherwise it
                            // keeps its earlier visibility, which the placeholder path sets to
                            // GONE.
                            if(InitAdConfig.isOpenPayFlag()){
                                my_user_vip.setVisibility(View.VISIBLE);
                            }
                            if(StringUtils.isEmpty(userInfo.getAvatar())){
                                Glide.with(getContext()).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
                            }else{
                                Glide.with(getContext()).load(userInfo.getAvatar()).fitCenter().into(my_user_head);
                            }
                            // The end date is stored here, before getExpiresDateDays is called in
                            // the member branch below.
                            ResponseUtils.setUserName(userInfo.getUserName());
                            ResponseUtils.setUserAvatar(userInfo.getAvatar());
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());

                            // Only user type "1" gets the member badge and the remaining-days
                            // text. Any other value, including null, gets the plain badge and the
                            // default line.
                            if("1".equals(userInfo.getUserType())){
                                Glide.with(getContext()).load(R.mipmap.vip_s).into(my_user_vip);
                                String days = ResponseUtils.getExpiresDateDays();
                                my_user_desc.setText(String.format(vipDaysString,days));
                             }else{
                                Glide.with(getContext()).load(R.mipmap.vip_n).into(my_user_vip);
                                my_user_desc.setText(vipDescString);
                            }

                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }




    @Override
    public void onResume(){
        // Runs on every resume, including the return from activities opened here, so changes made
        // there show up. The null check skips the placeholder when the views do not exist yet.
        Log.d(TAG,"onResume ---");

        if(ResponseUtils.isLogin()){
            getUserInfo();
        }else{
            if(my_user_name != null){
                my_user_name.setText("请登录账号");
                Glide.with(getContext()).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
                Glide.with(getContext()).load(R.mipmap.vip_n).into(my_user_vip);
                my_user_vip.setVisibility(View.GONE);
                my_user_desc.setText(vipDescString);
            }

        }
        // The parent onResume runs after the profile refresh or placeholder has been started.
        super.onResume();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG,"setUserVisibleHint--"+isVisibleToUser);
        if(isVisibleToUser){
            if(ResponseUtils.isLogin()){
                getUserInfo();
            }else{
                if(my_user_name != null){
                    my_user_name.setText("请登录账号");
                    Glide.with(getContext()).load(R.mipmap.default_avatar).fitCenter().into(my_user_head);
                    Glide.with(getContext()).load(R.mipmap.vip_n).into(my_user_vip);
                    my_user_vip.setVisibility(View.GONE);
                    my_user_desc.setText(vipDescString);
                }

            }
        }

    }
}
