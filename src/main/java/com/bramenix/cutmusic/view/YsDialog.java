/*
 * Gates app start on the consent dialog. An earlier agreement calls success at once. Otherwise the
 * dialog offers two links that open WebViewActivity with a config key and a title, plus agree and
 * disagree buttons that dismiss it and call exactly one listener method.
 */
package com.bramenix.cutmusic.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.WebViewActivity;
import com.bramenix.cutmusic.bean.ResponseUtils;

/**
 * 用户协议与隐私政策 consent shown at first start. Agreeing stores SP "ysxy"="1", so later starts
 * go straight on.
 */
public class YsDialog {

    public interface YsDialogListener {
        void success();

        void error();
    }

    public static void showYsDialog(Activity activity, YsDialogListener listener) {
        if (ResponseUtils.isAgreement()) {
            listener.success();
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_ys, null);
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons end it,
        // each with a callback.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();
        view.findViewById(R.id.ys_protocol).setOnClickListener(v -> toWeb(activity, "app.protocol.url", "用户协议"));
        view.findViewById(R.id.ys_privacy).setOnClickListener(v -> toWeb(activity, "app.privacy.url", "隐私政策"));
        view.findViewById(R.id.ys_agree).setOnClickListener(v -> {
            // The flag is stored before success runs, so code reached from success sees consent
            // already given.
            SPUtils.getInstance().put("ysxy", "1");
            dialog.dismiss();
            listener.success();
        });
        view.findViewById(R.id.ys_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.error();
        });
        dialog.show();
    }

    private static void toWeb(Activity activity, String configKey, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The extra holds a config key name rather than a page address.
        intent.putExtra("configKey", configKey);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
