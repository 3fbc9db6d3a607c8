/*
 * Drives user login for an Activity, either through a login screen started for a result or through
 * a third-party authorization whose callback turns the returned profile into a server login
 * request. A successful login stores the token, flags user data for resync and then fetches the
 * user's info, which saves the user type and expiry date; that last fetch is static and can also
 * run on its own. One PromptDialog bound to the Activity is dismissed or shows the result at each
 * step, so each instance belongs to one Activity.
 */
package com.bramenix.cutmusic.util;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class LoginUtils {

    /**
     * The Activity both launches the login screen and hosts the dialog and popups.
     */
    private Activity activity;
    private PromptDialog promptDialog;

    public LoginUtils(Activity activity) {
        this.activity = activity;
        promptDialog = new PromptDialog(activity);
    }

    /**
     * Authorization callbacks: every outcome except start dismisses the prompt dialog, and only a
     * completed authorization goes on to a server login.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            promptDialog.dismiss();
            // Login type code: a platform named QQ maps to "3", while WEIXIN and any other
            // platform fall back to "2".
            String type = "2";
            if ("QQ".equals(platform.toString())) {
                type = "3";
            } else if ("WEIXIN".equals(platform.toString())) {
                type = "2";
            }
            // The profile map and type code become the login request handed to sendLogin.
            ReqLoginBean userInfo = ResponseUtils.getUserInfo(data,type);
            sendLogin(userInfo);
        }
        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            promptDialog.dismiss();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            promptDialog.dismiss();
        }
    };


    /**
     * Opens the login screen for a result; request code 2457 is passed both as an extra and to
     * startActivityForResult, so the caller's onActivityResult must check that same code. The
     * channel number is read from preferences and has a default when unset.
     */
    public void authLogin() {
        Intent intent = new Intent(activity, LoginBaseActivity.class);
        intent.putExtra("myAppId", "CutMusic");
        intent.putExtra("requestCode", 2457);
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        intent.putExtra("appVersion", "1.2.2");
        intent.putExtra("platform", "android");
        activity.startActivityForResult(intent, 2457);
    }

    /**
     * Posts the login request after setting the app id; outcomes are shown through promptDialog,
     * and a thrown exception, such as from a null userInfo, is only printed.
     */
    private void sendLogin(ReqLoginBean userInfo) {
        try {
            userInfo.setAppId("CutMusic");
            RequestLogin.login(userInfo, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.showError("登录失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped first, and both the success check and the parsing
                    // use the unwrapped text.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        promptDialog.showSuccess("登录成功");
                        RespLoginBean respLoginBean = new Gson().fromJson(realResponse, RespLoginBean.class);
                        String userToken = respLoginBean.getData();
                        // The token must be stored before getUserInfo runs, since that call sends
                        // it through getUserToken.
                        ResponseUtils.setUserToken(userToken);
                        //重新设置是否登录，同步数据
                        ResponseUtils.setUserDataUpdate("1");
                        //获取用户信息
                        getUserInfo();

                    } else {
                        // On a failed login, a server message is shown in a confirm popup after
                        // the dialog is dismissed; an empty message falls back to the generic
                        // error in promptDialog.
                        RespCommon respCommon = new Gson().fromJson(realResponse, RespCommon.class);
                        if (StringUtils.isEmpty(respCommon.getMsg())) {
                            promptDialog.showError("登录失败");
                        } else {
                            promptDialog.dismiss();
                            XPopup.Builder builder = new XPopup.Builder(activity);
                            // Both listeners do nothing, so the popup only informs the user.
                            builder.asConfirm("提示", respCommon.getMsg(), "", "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, false)
                                    .show();
                        }
                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static so user info can be refreshed without a LoginUtils instance; it does nothing unless
     * isLogin holds.
     */
    public static void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("CutMusic");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network error here ends the local session through loginOut, whatever
                        // its cause.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String realResponse = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(realResponse)) {
                            RespUserInfoBean respUserInfoBean = new Gson().fromJson(realResponse, RespUserInfoBean.class);
                            // Only a success response updates the stored type and expiry date; any
                            // other response leaves earlier values as they were.
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();
                            //保存用户信息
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
