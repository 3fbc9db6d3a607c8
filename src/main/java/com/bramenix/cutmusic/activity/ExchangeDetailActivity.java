/*
 * Shows one redeemable product passed in as a JSON string extra, and exchanges it for the account
 * the user types. onCreate sets up the bars and calls initView. initView parses the extra into
 * curItem and fills in the price, points value, name, cover image and an HTML description in a
 * WebView. The exchange button leads through showInputPhone, which asks for the account, to
 * exchageProduct, which asks for a final confirm and then sends the request with curItem's
 * productCode. The reply is shown in a full-screen PopupWindow whose look depends on whether the
 * server code is 0.
 */
package com.bramenix.cutmusic.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.request.RequestGetReward;
import com.bramenix.cutmusic.request.bean.TuiHuanBean;
import com.bramenix.cutmusic.util.ViewUtil;
import com.zhy.http.okhttp.callback.Callback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeDetailActivity extends AppCompatActivity {
    /**
     * Parsed product from the "item" extra. initView sets it once and exchageProduct later reads
     * productCode from it, so an exchange relies on initView having parsed it first.
     */
    private JSONObject curItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        StatusBarUtil.setNavbarColor(ExchangeDetailActivity.this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), ExchangeDetailActivity.this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        initView();
        // This listener is set outside initView's try block, so it is in place even when parsing
        // there fails.
        findViewById(R.id.get_fen).setOnClickListener(v->onBackPressed());
    }

    private void initView() {
        try {
            String item = getIntent().getStringExtra("item");
            Log.d("cyj", "onCreate: item" + item);
            // Malformed JSON or any missing key below throws and is caught at the end of the
            // method. That skips every later step, including the exchange and back listeners.
            curItem = new JSONObject(item);
            TextView detailPriceTV = findViewById(R.id.detail_price);
            // The price gets the yuan character appended and is struck through over its whole
            // length, so "9.9" becomes a crossed-out "9.9元". useValue is shown plain in its own
            // view.
            String priceStr = curItem.getString("price") + "元";
            TextView detailFenTV = findViewById(R.id.detail_fen);
            detailFenTV.setText(curItem.getString("useValue"));
            SpannableString spannableString = new SpannableString(priceStr);
            spannableString.setSpan(new StrikethroughSpan(), 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailPriceTV.setText(spannableString);

            TextView detailNameTV = findViewById(R.id.detail_name);
            detailNameTV.setText(curItem.getString("productName"));

            // RoundedCorners(25) clips the cover to a 25-pixel corner radius, and Glide.with ties
            // the load to this activity's lifecycle.
            Glide.with(ExchangeDetailActivity.this).load(curItem.getString("coverImage")).transform(new RoundedCorners(25)).into((ImageView) findViewById(R.id.detail_logo));

            WebView contentView = findViewById(R.id.detail_content);
            String content = curItem.getString("description");
            contentView.getSettings().setDatabaseEnabled(true);
            contentView.getSettings().setJavaScriptEnabled(true);
            contentView.getSettings().setAllowFileAccess(true); //设置可以访问文件
            contentView.getSettings().setDomStorageEnabled(true);//DOM Storage
            try {
                // Passing the HTML as base64, with "base64" as the encoding, stops characters such
                // as '#' and '%' in the description from being read as URL syntax. The charset in
                // the MIME type decodes the bytes as UTF-8. Every Java platform must support
                // UTF-8, so the catch below is not reached in practice.
                contentView.loadData(Base64.encodeToString(content.getBytes("UTF-8"), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            findViewById(R.id.exchange_btn).setOnClickListener(v -> {
                showInputPhone();
            });
            findViewById(R.id.iv_back).setOnClickListener(v -> {
                onBackPressed();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an XPopup input dialog with the custom exchange_input_window layout. On confirm the
     * typed text goes to exchageProduct as it is, possibly empty; cancelling does nothing.
     */
    private void showInputPhone() {
        try {
            new XPopup.Builder(ExchangeDetailActivity.this)
                    .asInputConfirm("输入兑换的账号", "请确认您的账号，如有错填概不退换", "", "", new OnInputConfirmListener() {
                        @Override
                        public void onConfirm(String text) {
                            exchageProduct(text);
                        }
                    }, () -> {
                    }, R.layout.exchange_input_window)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for one more confirmation and only then sends the exchange request. phone is the
     * account text from the input dialog, and productCode comes from curItem.
     */
    private void exchageProduct(final String phone) {
        Log.d("cyj", "exchageProduct: 兑换");
        new XPopup.Builder(ExchangeDetailActivity.this).asConfirm("兑换提醒", "您确定要兑换吗?", () -> {
            try {
                // getInt throws JSONException when productCode is missing or not numeric. That is
                // caught below, so no request is sent.
                RequestGetReward.rewardExchage(1, curItem.getInt("productCode"), phone, new Callback<TuiHuanBean>() {
                    @Override
                    public TuiHuanBean parseNetworkResponse(Response response, int id) throws Exception {
                        // Runs before onResponse: the raw body is passed through
                        // ResponseBaseUtils.getRealResponse, and Gson maps the result onto
                        // TuiHuanBean.
                        String msg = response.body().string();
                        String respString = ResponseBaseUtils.getRealResponse(msg);
                        return new Gson().fromJson(respString, TuiHuanBean.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A network failure does not show whether the exchange went through, so
                        // the toast only asks the user to check the result later.
                        ToastUtils.showShort("网络错误，请稍后查看兑换结果");
                    }

                    @Override
                    public void onResponse(TuiHuanBean response, int id) {
                        // A user who has left has no window for the result.
                        if (isDestroyed()) {
                            return;
                        }
                        View popupLayout =  LayoutInflater.from(ExchangeDetailActivity.this)
                                .inflate(R.layout.popup_exchange_result_layout, null);
                        PopupWindow popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Focusable, together with a background drawable and outside touch, lets
                        // the back key and taps outside close the window. The drawable is a fully
                        // transparent ColorDrawable(0), so the visible dim comes from
                        // popupLayout's own background set below.
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(ExchangeDetailActivity.this.getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);

                        // Any touch on the full-screen layout closes the popup, including a touch
                        // on the result card itself; returning true consumes the event.
                        popupLayout.setOnTouchListener((view, event)->{
                            popupWindow.dismiss();
                            return true;
                        });
                        Log.d("cyj", "onResponse: " + ToStringBuilder.reflectionToString(response));
                        int[] colors = new int[2];
                        colors[0] = Color.parseColor("#4D4D4D");
                        // 0.8 × 255 = 204 after rounding, so the layout background is #4D4D4D at
                        // about 80% opacity.
                        colors[1] = Math.round(0.8f * 255);
                        popupLayout.setBackground(new ColorDrawable(ColorUtils.setAlphaComponent(colors[0], colors[1])));
                        String resultStr="";
                        // Server code 0 takes the success branch with the pop_up_notification2
                        // card, and any other code uses pop_up_notification3. Both branches put
                        // the server message in exchange_rst_tip, and the matching title goes into
                        // exchange_rst after the branch.
                        if (response.getCode() == 0) {
                            resultStr = "兑换成功";
                            popupLayout.findViewById(R.id.view_content).setBackgroundResource(R.mipmap.pop_up_notification2);
                            ViewUtil.setText(R.id.exchange_rst_tip, response.getMsg(), popupLayout);
                        } else {
                            resultStr = "兑换失败";
                            popupLayout.findViewById(R.id.view_content).setBackgroundResource(R.mipmap.pop_up_notification3);
                            ViewUtil.setText(R.id.exchange_rst_tip, response.getMsg(), popupLayout);
                        }
                        ViewUtil.setText(R.id.exchange_rst, resultStr, popupLayout);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).show();
    }
}
