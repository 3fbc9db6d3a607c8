/*
 * Settings screen that turns taps on its rows into actions: opening web pages by config key, a
 * timed clearing prompt, an update check and a confirmed sign-out. initView must run after
 * setContentView, since it looks up every row, shows the sign-out rows only when ResponseUtils
 * reports a login, restores the persisted switch and asks the config service for the text of
 * about_app_bak. The single onClick dispatches by view id; both sign-out rows go through
 * tipLoginOut, whose confirm button calls loginOut and then closes the screen. onActivityResult
 * forwards results to UMShareAPI for the authorization that loginOut deletes.
 */
package com.bramenix.cutmusic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.SelectDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.util.UpdateChecker;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class SetupActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "AboutActivity";
    private ImageView ivBack;
    private LinearLayout my_line_clear;
    private LinearLayout my_line_update;
    private LinearLayout my_line_logoff;
    private SuperTextView my_line_loginout;
    private TextView about_app_bak;
    private Switch mSwitchSet;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);

        // Created before initView so it already exists when the clearing row's click reaches
        // onClick.
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);

        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        my_line_clear = findViewById(R.id.my_line_clear);

        my_line_update = findViewById(R.id.my_line_update);

        my_line_logoff = findViewById(R.id.my_line_logoff);

        my_line_loginout = findViewById(R.id.my_line_loginout);


        my_line_clear.setOnClickListener(this);
        my_line_update.setOnClickListener(this);
        my_line_logoff.setOnClickListener(this);
        my_line_loginout.setOnClickListener(this);

        // The sign-out rows start hidden and appear only for a logged-in user; loginOut hides them
        // again while the screen is still open.
        my_line_logoff.setVisibility(View.GONE);
        my_line_loginout.setVisibility(View.GONE);
        if (ResponseUtils.isLogin()) {
            my_line_logoff.setVisibility(View.VISIBLE);
            my_line_loginout.setVisibility(View.VISIBLE);
        } else {
            my_line_logoff.setVisibility(View.GONE);
            my_line_loginout.setVisibility(View.GONE);

        }
        findViewById(R.id.setup_xieyi).setOnClickListener(this);
        findViewById(R.id.setup_yinsi).setOnClickListener(this);

        findViewById(R.id.bak_line).setOnClickListener(this);


        about_app_bak = findViewById(R.id.about_app_bak);


        mSwitchSet = findViewById(R.id.set_switch);
        // Stored under the key "switch"; when nothing is stored yet the switch starts checked, and
        // each toggle is written back at once.
        mSwitchSet.setChecked(SPUtils.getInstance().getBoolean("switch", true));
        mSwitchSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.getInstance().put("switch", isChecked);
            }
        });


        // Asks the config service for the "app.filing.switch" entry; the channel is the stored
        // "app_channel_no" value, or "Umeng" when unset, and the app code is fixed at 1.2.2, as in
        // checkUpdate.
        ReqConfig request = new ReqConfig();
        request.setAppId("CutMusic");
        request.setKeyword("app.filing.switch");
        request.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        request.setAppCode("1.2.2");

        try {
            RequestConfig.getData(request, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped by ResponseBaseUtils before the success check and
                    // parsing; only the first data entry's configValue is shown, so an empty or
                    // missing list also leaves the text unchanged.
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        ConfigBean configBean = new Gson().fromJson(response, ConfigBean.class);

                        if (configBean != null) {
                            if (configBean.getData() != null && configBean.getData().size() > 0) {
                                about_app_bak.setText(configBean.getData().get(0).getConfigValue());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while issuing the request land here; failures reported later
            // go to onError.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id with no case ends in default and does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.setup_xieyi:
                toWebActivity("app.protocol.url", "用户协议");

                break;
            case R.id.setup_yinsi:
                toWebActivity("app.privacy.url", "隐私政策");
                break;
            case R.id.my_line_clear:
                // Shows a loading prompt, then after 2000 ms replaces it with the success prompt;
                // the Handler is created on the main thread during the click, so the runnable runs
                // there too.
                promptDialog.showLoading("清理中...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.showSuccess("清理成功");
                    }
                }, 2000);
                break;
            case R.id.my_line_update:
                checkUpdate();
                break;
            case R.id.my_line_logoff:
                // The logoff row and the logout row lead to the same tipLoginOut and loginOut
                // path; only the confirmation message differs.
                tipLoginOut("您确定要注销吗？");

                break;
            case R.id.my_line_loginout:
                tipLoginOut("您确定要退出吗？");
                break;
            default:
                break;

        }

    }

    /**
     * Starts WebViewActivity with the extras "configKey" and "title", passing the config key
     * rather than a URL.
     */
    private void toWebActivity(String key, String name) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("configKey", key);
        intent.putExtra("title", name);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // System back finishes with the same transition as the back icon.
        supportFinishAfterTransition();
    }


    /**
     * Builds a version request with the same app id, channel and code as the config request, plus
     * a package name, and hands it to UpdateChecker.
     */
    private void checkUpdate() {
        ReqVersion request = new ReqVersion();
        request.setAppId("CutMusic");
        request.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        request.setAppCode("1.2.2");
        request.setPackageName("com.bramenix.CutMusic");

        UpdateChecker.getInstance(this, request, true).checkForUpdates();

    }

    /**
     * Shows a confirmation dialog with the given message; confirm signs out and then finishes this
     * screen, cancel does nothing, and setCanCancel(true) lets the user dismiss it without
     * choosing.
     */
    private void tipLoginOut(String s) {
        SelectDialog.show(this, "温馨提示", s, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginOut();
                finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCanCancel(true);
    }

    /**
     * Clears the login state, sets the user-data update flag to "1" and hides the sign-out rows,
     * then asks UMShareAPI to delete the WEIXIN authorization; its callbacks only log under TAG,
     * so a failed deletion does not stop the sign-out.
     */
    public void loginOut() {
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        my_line_logoff.setVisibility(View.GONE);
        my_line_loginout.setVisibility(View.GONE);

        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.d(TAG, " onStart:" + platform);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.d(TAG, " onComplete:" + platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.d(TAG, " onError:" + platform);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.d(TAG, " onCancel:" + platform);
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed to UMShareAPI so its authorization requests, such as the deletion
        // in loginOut, can receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

}
