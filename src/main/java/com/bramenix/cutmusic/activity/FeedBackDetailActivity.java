/*
 * Feedback help screen with three fixed hint lines, part of each coloured red, a button that opens
 * the rating dialog, and a contact QR code. initView colours the hints and starts getContactInfo,
 * which asks the config service for one keyword's value and loads the returned image into mQrcode.
 * The URL is also stored in img_url so that tapping the QR code can open it full screen in an
 * XPopup image viewer. Until that reply arrives, img_url stays empty and the image view keeps what
 * the layout gives it.
 */
package com.bramenix.cutmusic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class FeedBackDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private SuperTextView mTofeedback;
    private LinearLayout mOne;
    private LinearLayout mTwo;
    private LinearLayout mThree;
    private TextView mTextOne;
    private TextView mTextTwo;
    private TextView mTextThree;
    private ImageView mQrcode;
    private ImageView ivBack;

    /**
     * Written by getContactInfo's reply and read by onClick for the image viewer. It holds a URL
     * only after a successful reply with at least one config entry.
     */
    private String img_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_detail);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();
    }



    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        mTofeedback = findViewById(R.id.tofeedback);
        mTofeedback.setOnClickListener(this);
        mOne = findViewById(R.id.one);
        mTwo = findViewById(R.id.two);
        mThree = findViewById(R.id.three);
        // One ForegroundColorSpan in the text_red colour is set on all three builders, and each
        // colours a fixed character range of the text taken from the layout.
        ForegroundColorSpan textRed = new ForegroundColorSpan(getResources().getColor(R.color.text_red));
        mTextOne = findViewById(R.id.one_text);
        mTextTwo = findViewById(R.id.two_text);
        mTextThree = findViewById(R.id.three_text);
        SpannableStringBuilder stringBuilderOne = new SpannableStringBuilder(mTextOne.getText().toString());
        SpannableStringBuilder stringBuilderTwo = new SpannableStringBuilder(mTextTwo.getText().toString());
        SpannableStringBuilder stringBuilderThree = new SpannableStringBuilder(mTextThree.getText().toString());
        // Ranges are end-exclusive: characters 4–8 of the first hint, 4–12 of the second and 10–13
        // of the third. setSpan throws if a layout text is shorter than its end offset (9, 13 or
        // 14 characters), so changing those strings means changing these offsets too.
        stringBuilderOne.setSpan(textRed, 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilderTwo.setSpan(textRed, 4, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilderThree.setSpan(textRed, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextOne.setText(stringBuilderOne);
        mTextTwo.setText(stringBuilderTwo);
        mTextThree.setText(stringBuilderThree);
        mQrcode = findViewById(R.id.qrcode);
        mQrcode.setOnClickListener(this);

        // The request is asynchronous, so initView returns before the QR image or its URL is
        // known.
        getContactInfo("app.qq_qrcode.img");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.tofeedback:
                EvaluateDialogUtil.showEvaluateDialog(FeedBackDetailActivity.this, null);
                break;
            case R.id.qrcode:
                // The viewer opens from mQrcode and is destroyed on each dismiss, so every tap
                // builds a fresh viewer with the current img_url. The long-press listener does
                // nothing.
                new XPopup.Builder(this)
                        .isDestroyOnDismiss(true)
                        .asImageViewer(mQrcode, img_url, false, Color.parseColor("#f1f1f1"), -1, 0, true, Color.BLACK
                                , new SmartGlideImageLoader(R.mipmap.qrcode), new OnImageViewerLongPressListener() {
                            @Override
                            public void onLongPressed(BasePopupView popupView, int position) {

                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }


    private void getContactInfo(String keyword) {
        try {
            ReqConfig requestBase = new ReqConfig();
            requestBase.setAppId("CutMusic");
            // The channel falls back to "huawei" when the app_channel_no preference is absent.
            requestBase.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            requestBase.setAppCode("1.2.2");
            requestBase.setKeyword(keyword);
            RequestConfig.getData(requestBase, new StringCallback() {
                // A failed request is ignored, so the QR code keeps the layout's image and img_url
                // stays unset.
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    // A reply after the user has left has no screen to show the image on.
                    if (isDestroyed()) {
                        return;
                    }
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    // A reply is parsed only if ResponseUtils.isSuccess accepts it. The first
                    // entry's configValue then serves as both img_url and the Glide source, with
                    // R.mipmap.qrcode shown while it loads.
                    if (ResponseUtils.isSuccess(realResponse)) {
                        ConfigBean configBean = new Gson().fromJson(realResponse, ConfigBean.class);
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            img_url = configBean.getData().get(0).getConfigValue();
                            Glide.with(FeedBackDetailActivity.this).load(configBean.getData().get(0).getConfigValue()).placeholder(R.mipmap.qrcode).into(mQrcode);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
