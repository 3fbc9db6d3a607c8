/*
 * Collects a contact and a feedback text, checks them, and sends them to the feedback service.
 * Clicks go through onClick: back finishes the activity, submit calls submitFeedBack, and the more
 * button opens FeedBackResultActivity. submitFeedBack validates the fields in order and then calls
 * sendMsg after a short delay. sendMsg shows a loading prompt, builds a ReqFeedBack from the two
 * fields plus device and app data, and reports the outcome through the shared promptDialog. On
 * success the form is cleared and FeedBackResultActivity is opened.
 */
package com.bramenix.cutmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.DeviceUuidFactory;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.request.RequsetFeedBack;
import com.zsxf.framework.util.ValidUtils;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = FeedBackActivity.class.getSimpleName();
    private EditText feedbackContact;
    private EditText feedbackComment;
    private TextView feedbackSubmit;
    private ImageView ivBack;
    /**
     * One dialog is reused for the loading, success and error states of a submission, as well as
     * for validation errors.
     */
    private PromptDialog promptDialog;
    /**
     * Kept so the result Intent can be built inside the network callback, where this refers to the
     * callback object.
     */
    private Context context;
    private TextView feedback_more_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        context = this;
        initView();

    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        feedbackContact = findViewById(R.id.feedback_contact);
        feedbackComment = findViewById(R.id.feedback_comment);
        feedbackSubmit = findViewById(R.id.feedback_submit);
        feedbackSubmit.setOnClickListener(this);
        feedback_more_btn = findViewById(R.id.feedback_more_btn);
        feedback_more_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Both the back view and the back key use supportFinishAfterTransition, so an exit
                // transition set up when this screen was opened plays before it finishes.
                supportFinishAfterTransition();
                break;
            case R.id.feedback_submit:
                submitFeedBack();
                break;
            case R.id.feedback_more_btn:
                Intent intent = new Intent(FeedBackActivity.this, FeedBackResultActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * Checks run in order and stop at the first failure, each with its own error. The contact must
     * be non-empty, the contact must pass ValidUtils.isPhone or ValidUtils.isEmail, and the
     * comment must be non-empty. For example, a valid email with an empty comment shows only the
     * comment error.
     */
    private void submitFeedBack() {
        Log.d("submitFeedBack -- ", "=====");
        if (TextUtils.isEmpty(feedbackContact.getText())) {
            promptDialog.showError("联系方式不能为空");
            return;
        } else {
            String phone_email = feedbackContact.getText().toString();
            // Passing either check is enough, so one field accepts both phone numbers and email
            // addresses.
            if (!ValidUtils.isPhone(phone_email) && !ValidUtils.isEmail(phone_email)) {
                promptDialog.showError("请输入正确的联系方式");
                return;
            }
        }
        if (TextUtils.isEmpty(feedbackComment.getText())) {
            promptDialog.showError("意见描述不能为空");
            return;
        }
        // The send starts 500 ms later; the button stays off until then, so a second quick tap
        // schedules no second send. Once sending, the loading prompt covers the form.
        feedbackSubmit.setEnabled(false);
        // new Handler() binds to the Looper of the calling thread, which here is the click
        // handler's main thread. The Runnable therefore runs on the UI thread, where sendMsg
        // touches views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMsg();
                feedbackSubmit.setEnabled(true);
            }
        }, 500);
    }

    private void sendMsg() {
        try {
            promptDialog.showLoading("提交中...");
            ReqFeedBack reqFeedBack = new ReqFeedBack();
            reqFeedBack.setApp_id("CutMusic");
            // The contact goes into phone_num whether it is a phone or an email. The device UUID
            // fills imei, the user token is attached, the channel comes from the app_channel_no
            // preference with "Umeng" as fallback, and the app id and code are fixed strings.
            reqFeedBack.setPhone_num(feedbackContact.getText().toString());
            reqFeedBack.setFeed_back(feedbackComment.getText().toString());
            reqFeedBack.setImei(String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid()));
            reqFeedBack.setAppId("CutMusic");
            reqFeedBack.setToken(ResponseUtils.getUserToken());
            reqFeedBack.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqFeedBack.setAppCode("1.2.2");

            // The surrounding try only covers building and sending the request; it does not catch
            // anything thrown later inside these callbacks.
            RequsetFeedBack.addData(reqFeedBack, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.showError("反馈失败");
                    Log.e(TAG, "errr:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The loading prompt closes first, then the body is unwrapped by
                    // ResponseBaseUtils.getRealResponse and its integer "code" is read. Code 0
                    // counts as success; any other code or an empty body shows the failure
                    // message.
                    promptDialog.dismiss();
                    Log.e(TAG, "resp : " + response);
                    String resp = ResponseBaseUtils.getRealResponse(response);

                    if (!EmptyUtils.isEmpty(resp)) {
                        Gson gson = new Gson();
                        JsonObject jsonObject= gson.fromJson(resp, JsonObject.class);
                        int code = jsonObject.get("code").getAsInt();
                        if (code == 0) {
                            promptDialog.showSuccess("反馈成功");
                            // Clearing the fields means that returning from the result screen
                            // shows an empty form.
                            feedbackContact.setText("");
                            feedbackComment.setText("");
                            Intent intent=new Intent(context,FeedBackResultActivity.class);
                            startActivity(intent);
                        } else {
                            promptDialog.showError("反馈失败");
                        }
                    } else {
                        promptDialog.showError("反馈失败");
                    }
                }
            });
        } catch (Exception e) {
            promptDialog.showError("反馈失败");
        }

    }


}
