/*
 * Keeps the signed-in user's state in SPUtils preferences and interprets server responses. The
 * token stored under login_token decides login state: isLogin reads it, loginOut blanks it, and
 * updateLogin uses it to fetch the profile. updateLogin then either overwrites type, expiry, name
 * and avatar, or logs out. Expiry helpers reformat the stored end date and count days to it. Other
 * flags are stored as strings, and only "1" counts as true.
 */
package com.bramenix.cutmusic.bean;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.bramenix.cutmusic.base.DateUtils;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.bramenix.cutmusic.util.LoginUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.Date;
import java.util.Map;

import okhttp3.Call;

public class ResponseUtils {

    /**
     * Returns true only when content is non-empty, parses as RespCommon and has a code of exactly
     * "0". Parse errors are caught and give false.
     */
    public static boolean isSuccess(String content) {
        try {
            if (!EmptyUtils.isEmpty(content)) {
                RespCommon respCommon = new Gson().fromJson(content, RespCommon.class);
                if ("0".equals(respCommon.getCode())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setUserToken(String token) {
        SPUtils.getInstance().put("login_token", token);
    }

    public static String getUserToken() {
        return SPUtils.getInstance().getString("login_token", "");
    }

    public static boolean isLogin() {
        // Any non-empty token counts as logged in; the token is not checked with the server here.
        String token = SPUtils.getInstance().getString("login_token", "");
        if (EmptyUtils.isNotEmpty(token)) {
            return true;
        }
        return false;
    }

    public static Boolean ifNoLoginToLogin(Activity mContext) {
        // When the user is not logged in, this starts the LoginUtils login flow and returns false
        // at once, so callers should stop their action rather than wait for the login.
        if (!isLogin()) {
            LoginUtils loginUtils = new LoginUtils(mContext);
            loginUtils.authLogin();
            return false;
        }
        return true;
    }

    public static void setUserType(String type) {
        SPUtils.getInstance().put("user_type", type);
    }

    //设置用户名
    public static void setUserName(String nickName) {
        SPUtils.getInstance().put("user_name", nickName);
    }

    //获取用户名
    public static String getUserName() {
        return SPUtils.getInstance().getString("user_name", "");
    }

    //设置用户头像地址
    public static void setUserAvatar(String address) {
        SPUtils.getInstance().put("user_avatar", address);
    }

    //获取用户头像地址
    public static String getUserAvatar() {
        return SPUtils.getInstance().getString("user_avatar", "");
    }

    public static void setExpiresDate(String time) {
        SPUtils.getInstance().put("expires_date", time);
    }

    public static String getExpiresDate(String format) {
        try {
            // The value is read without a default and reformatted through DateUtils.dateToString.
            // Any exception is logged and turned into an empty string.
            String time = SPUtils.getInstance().getString("expires_date");
            if (EmptyUtils.isNotEmpty(time)) {
                return DateUtils.dateToString(time, format);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getExpiresDateDays() {
        try {
            // The end date is reformatted to a fixed pattern and then parsed back with the same
            // pattern, so the day difference is computed from a Date. A missing date or any
            // failure gives "0".
            String time = getExpiresDate("yyyy-MM-dd HH:mm:ss");
            if (EmptyUtils.isNotEmpty(time)) {
                Date endDate = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
                return String.valueOf(DateUtils.differentDays(new Date(), endDate));
            }
            return "0";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static String getTodayDate() {
        // Defaults to "0", which never equals a yyyy/MM/dd string, so isUpload returns true until
        // setTodayDate has been called.
        return SPUtils.getInstance().getString("todayDate", "0");
    }

    public static void setTodayDate(long date) {
        SPUtils.getInstance().put("todayDate", TimeUtils.millis2String(date, "yyyy/MM/dd"));
    }

    public static boolean isUpload(long date) {
        // Compares by calendar day only. Two times on the same day format to the same string and
        // give false; any other day gives true.
        String currDate = TimeUtils.millis2String(date, "yyyy/MM/dd");
        return !currDate.equals(getTodayDate());
    }

    public static boolean isVipUser() {
        String type = SPUtils.getInstance().getString("user_type", "");
        if (EmptyUtils.isNotEmpty(type)) {
            if ("1".equals(type)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resetting the token makes isLogin false, and type "0" makes isVipUser false. Name and avatar
     * keep their stored values.
     */
    public static void loginOut() {
        setUserToken("");
        setUserType("0");
        setExpiresDate("");
    }

    public static void updateLogin() {
        try {
            if (isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("CutMusic");
                reqUser.setToken(ResponseUtils.getUserToken());

                // The request is asynchronous, so the stored fields change only later, when a
                // callback runs after this method has returned.
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is treated like a rejected token and clears the local
                        // login.
                        loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response is unwrapped by ResponseBaseUtils before the success
                        // check and the parse.
                        String data = ResponseBaseUtils.getRealResponse(response);
                        if (isSuccess(data)) {
                            RespUserInfoBean userInfo = new Gson().fromJson(data, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo info = userInfo.getData();
                            setUserType(info.getUserType());
                            setExpiresDate(info.getEndDate());
                            setUserName(info.getUserName());
                            setUserAvatar(info.getAvatar());
                        } else {
                            loginOut();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps the keys of a social login result (uid, gender, iconurl, screen_name) into a login
     * request. Keys missing from the map give null fields.
     */
    public static ReqLoginBean getUserInfo(Map<String, String> map, String type) {
        ReqLoginBean reqLoginBean = new ReqLoginBean();
        String uId = map.get("uid");
        String gender = map.get("gender");
        String iconUrl = map.get("iconurl");
        String nick = map.get("screen_name");

        reqLoginBean.setAccountType(type);
        reqLoginBean.setAvatar(iconUrl);
        reqLoginBean.setLoginAccount(uId);
        reqLoginBean.setNickName(nick);
        // Gender text 男 becomes "0", 女 becomes "1", and anything else, including a missing value,
        // becomes "2".
        if ("男".equals(gender)) {
            reqLoginBean.setSex("0");
        } else if ("女".equals(gender)) {
            reqLoginBean.setSex("1");
        } else {
            reqLoginBean.setSex("2");
        }
        return reqLoginBean;
    }

    public static void setUserDataUpdate(String update) {
        SPUtils.getInstance().put("user_data_update", update);
    }

    public static void clearUserDataUpdate() {
        SPUtils.getInstance().put("user_data_update", "0");
    }

    /**
     * Only the exact string "1" means an update is pending; clearUserDataUpdate stores "0".
     */
    public static boolean isUserDataUpdate() {
        String type = SPUtils.getInstance().getString("user_data_update", "0");
        if ("1".equals(type)) {
            return true;
        }
        return false;
    }

    public static boolean isAgreement() {
        // Works like the other flags: a missing key defaults to "0", and only "1" returns true.
        String type = SPUtils.getInstance().getString("ysxy", "0");
        if ("1".equals(type)) {
            return true;
        }
        return false;
    }
}
