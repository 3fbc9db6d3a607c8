// Stand-in for the maker's client library com.zsxf.framework (component): only what this app calls.
package com.zsxf.framework.component;

import android.app.Activity;
import android.app.AlertDialog;

/** A dialog listing the given login types: "phone" (account), "qq", "weixin". */
public class LoginDialogUtil {

    public interface LoginListener {
        void loginFromWX();

        void loginFromQQ();

        void loginFromAccount();
    }

    public static void showLoginDialog(Activity activity, String[] types, LoginListener listener) {
        String[] labels = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            labels[i] = "qq".equals(types[i]) ? "QQ登录" : "weixin".equals(types[i]) ? "微信登录" : "账号登录";
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择登录方式")
                .setItems(labels, (dialog, which) -> {
                    if ("qq".equals(types[which])) {
                        listener.loginFromQQ();
                    } else if ("weixin".equals(types[which])) {
                        listener.loginFromWX();
                    } else {
                        listener.loginFromAccount();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
