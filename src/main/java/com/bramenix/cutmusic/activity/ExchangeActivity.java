/*
 * Shows two lists: sign-in tasks read from local preferences and reward products fetched from the
 * server. onCreate builds both RecyclerViews and then starts the network request. The product
 * adapter starts empty and is filled from the response callback through the productAdapter field,
 * so that field must be assigned before getRewardList runs. Task rows are read once in onCreate
 * and do not refresh while the screen stays open.
 */
package com.bramenix.cutmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.adapter.ExchangeTaskAdapter;
import com.bramenix.cutmusic.base.system.StatusBarUtil;
import com.bramenix.cutmusic.bean.ResponseUtils;
import com.bramenix.cutmusic.request.RequestGetReward;
import com.bramenix.cutmusic.util.SignInSharedPreferencesUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到兑换: the sign-in tasks stored by the sign-in row and the reward products from the server.
 * Tapping a product opens ExchangeDetailActivity with the product as a JSON string in "item".
 */
public class ExchangeActivity extends AppCompatActivity {
    private static final String TAG = "ExchangeActivity";

    /**
     * Shared by onCreate, the click listener and the reward callback; it holds the product JSON
     * objects shown in the two-column grid.
     */
    private ProductAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        RecyclerView taskView = findViewById(R.id.task_list);
        taskView.setLayoutManager(new LinearLayoutManager(this));
        taskView.setAdapter(new ExchangeTaskAdapter(readTaskList()));

        RecyclerView productView = findViewById(R.id.product_list);
        productView.setLayoutManager(new GridLayoutManager(this, 2));
        productAdapter = new ProductAdapter(new ArrayList<>());
        // toString turns the clicked JSONObject into compact JSON text; the position comes from
        // the click, so it indexes the adapter's current data list.
        productAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(ExchangeActivity.this, ExchangeDetailActivity.class);
            intent.putExtra("item", productAdapter.getItem(position).toString());
            startActivity(intent);
        });
        productView.setAdapter(productAdapter);
        getRewardList();
    }

    /** Sign-in tasks: a JSON array of objects with "name"; none before the first sign-in. */
    private List<JSONObject> readTaskList() {
        List<JSONObject> taskList = new ArrayList<>();
        try {
            // The default [] makes a missing key yield an empty list; malformed text or a
            // non-object element stops the loop, and the list keeps only the objects read before
            // the failure.
            JSONArray tasks = new JSONArray(SignInSharedPreferencesUtil.readString(this,
                    SignInSharedPreferencesUtil.SIGN_TASK_LIST, "[]"));
            for (int i = 0; i < tasks.length(); i++) {
                taskList.add(tasks.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return taskList;
    }

    private void getRewardList() {
        RequestGetReward.getRewardList(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged: the grid stays empty and nothing retries.
                Log.e(TAG, "getRewardList: ", e);
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body is first unwrapped by ResponseBaseUtils, and only a result that
                // ResponseUtils accepts as success is parsed; otherwise the grid keeps what it
                // had.
                String result = ResponseBaseUtils.getRealResponse(response);
                if (!ResponseUtils.isSuccess(result)) {
                    return;
                }
                try {
                    // Products are read from the rows array, and replaceData swaps the whole
                    // adapter list at once, so the grid then shows exactly this response's rows.
                    JSONArray rows = new JSONObject(result).getJSONArray("rows");
                    List<JSONObject> products = new ArrayList<>();
                    for (int i = 0; i < rows.length(); i++) {
                        products.add(rows.getJSONObject(i));
                    }
                    productAdapter.replaceData(products);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** A reward product: cover, name and the points it costs. */
    static class ProductAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        ProductAdapter(List<JSONObject> data) {
            super(R.layout.item_exchange_product, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            // optString never returns null, so a missing field renders as blank text; example:
            // useValue 100 shows as 100积分.
            helper.setText(R.id.product_name, item.optString("productName"));
            helper.setText(R.id.product_value, item.optString("useValue") + "积分");
            ImageView cover = helper.getView(R.id.product_cover);
            Glide.with(mContext).load(item.optString("coverImage")).into(cover);
        }
    }
}
