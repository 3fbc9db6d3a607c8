/*
 * Displays a web page in a WebView under a title taken from the launching intent. The address
 * comes from the url extra when present. Otherwise the configKey extra is sent as a keyword to the
 * config service, and the first returned config value is loaded. A shared PromptDialog shows
 * loading while the config request or the page load runs, and is dismissed when either finishes.
 * The back arrow and the back key both close the screen.
 */
package com.bramenix.cutmusic.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView webCommonView;

    private String TAG = "WebViewActivity";
    private ImageView ivBack;
    private TextView titleView;
    /**
     * Loading dialog shared by getWebViewUrl and setData; setData shows it again after the config
     * response has already dismissed it.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        titleView = findViewById(R.id.web_view_title);
        webCommonView = findViewById(R.id.web_common_view);
        promptDialog = new PromptDialog(this);
        // Any exception while reading the extras or starting the load is printed, leaving an empty
        // page with the default title.
        try {
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // A non-empty url takes priority over configKey.
            if (EmptyUtils.isNotEmpty(url)) {
                setData(url);
            } else {
                getWebViewUrl(getIntent().getStringExtra("configKey"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** * 加载后台的URL * * @param url 请求连接 */
    private void setData(String url) {
        // This dialog is closed only in onPageFinished.
        promptDialog.showLoading("加载中...");
        /** * 监听webView */
        webCommonView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and the super result is returned as
                // the override decision.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the loading dialog opened at the start of setData.
                promptDialog.dismiss();
            }

            //证书校验失败时中止加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        /** * 配置webview属性 * */
        WebSettings settings = webCommonView.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //允许js开启新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //// 设置WebView推荐使用的窗口。使用html的meta标签
        settings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        //设置可以放大
        settings.setBuiltInZoomControls(true);
        //隐藏缩放控件
        settings.setDisplayZoomControls(false);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //开启DOM存储
        settings.setDomStorageEnabled(true);
        //开启数据库
        settings.setDatabaseEnabled(true);
        //不阻塞网络请求
        settings.setBlockNetworkLoads(false);
        //设置与javascript交互
        settings.setJavaScriptEnabled(true);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置支持本地存储
        settings.setDomStorageEnabled(true);
        //打开页面
        webCommonView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; its click finishes the activity the same way the back
        // key does.
        switch (v.getId()) {
            case R.id.iv_back:
                if (webCommonView != null) {
                    supportFinishAfterTransition();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole screen rather than stepping back through the page history, since
        // neither goBack nor super.onBackPressed is called.
        if (webCommonView != null) {
            supportFinishAfterTransition();
        }
    }

    private void getWebViewUrl(String configKey) {
        try {
            promptDialog.showLoading("加载中...");
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("CutMusic");
            // The channel stored under app_channel_no, defaulting to huawei, is sent along with
            // the fixed app id and app code.
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.2.2");
            reqConfig.setKeyword(configKey);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String respStr, int id) {
                    promptDialog.dismiss();
                    respStr = ResponseBaseUtils.getRealResponse(respStr);
                    Log.e(TAG, "resp:" + respStr);
                    // The body is parsed without a success check; a null bean or an empty data
                    // list loads nothing and leaves the page blank.
                    ConfigBean bean = new Gson().fromJson(respStr, ConfigBean.class);
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        setData(bean.getData().get(0).getConfigValue());
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building or sending the request only closes the loading dialog.
            promptDialog.dismiss();
        }
    }
}
