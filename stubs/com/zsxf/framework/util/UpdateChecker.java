// Stand-in for the maker's client library com.zsxf.framework (util): only what this app calls.
package com.zsxf.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.request.ZsxfApi;

import okhttp3.Call;

/** Asks /api/version for the latest version and offers its download when it is newer than this app. */
public class UpdateChecker {

    private static class VersionResp {
        private String code;
        private Version data;
    }

    private static class Version {
        private String versionName;
        private int versionCode;
        private String downloadUrl;
        private String content;
    }

    private final Activity activity;
    private final ReqVersion request;
    private final boolean showNoUpdateToast;

    private UpdateChecker(Activity activity, ReqVersion request, boolean showNoUpdateToast) {
        this.activity = activity;
        this.request = request;
        this.showNoUpdateToast = showNoUpdateToast;
    }

    public static UpdateChecker getInstance(Activity activity, ReqVersion request) {
        return new UpdateChecker(activity, request, false);
    }

    public static UpdateChecker getInstance(Activity activity, ReqVersion request, boolean showNoUpdateToast) {
        return new UpdateChecker(activity, request, showNoUpdateToast);
    }

    public void checkForUpdates() {
        ZsxfApi.post("version", request, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                VersionResp resp = new Gson().fromJson(ResponseBaseUtils.getRealResponse(response), VersionResp.class);
                if (!"0".equals(resp.code) || resp.data == null || activity.isFinishing()) {
                    return;
                }
                if (resp.data.versionCode > AppUtils.getAppVersionCode()) {
                    showUpdateDialog(resp.data);
                } else if (showNoUpdateToast) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showUpdateDialog(Version version) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.versionName)
                .setMessage(version.content)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl))))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
